/*
 * Encrypts and decrypts strings with an asymmetric key pair kept in a device key store, and
 * creates the pair on first use. Both public methods follow the same steps: load the key store,
 * call ensureKeyPair, then run a Cipher. Encryption uses the public key of the stored certificate
 * and returns Base64 text, and decryption applies the stored private key to Base64 input.
 * ensureKeyPair picks how to create the pair by API level: nothing below 18, KeyPairGeneratorSpec
 * through 22, and a builder reached by reflection from 23 on. Both public methods are synchronized
 * on the class, so they never run the check-then-create step in ensureKeyPair at the same time.
 */
package com.xiaomi.onetrack.crypto;

import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;

import com.xiaomi.onetrack.util.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

import app.crypto.AdCallback;
import app.crypto.StringDecoder;

/**
 * 用于管理设备 KeyStore 的类
 *
 */
public class KeyStoreCipher {
    /**
     * Set once at class load; SymmetricCipher.sortedHash appends it, and because createEmptyString
     * falls back to the literal on any decoding failure, the field is never null.
     */
    public static final String empty = createEmptyString();

    private static final String unusedTag = AdCallback.decrypt2(new byte[]{}, 194);
    private static final String unusedLabel = StringDecoder.decode(new byte[]{}, 185);
    private static final String unusedOption = StringDecoder.decode(new byte[]{}, 175);
    private static final String unusedEntry = AdCallback.decrypt2(new byte[]{}, 89);

    /**
     * Returns null when no certificate exists under the alias, which happens when ensureKeyPair
     * skipped creation below API 18 or caught an exception. Errors from setting up the key store
     * or cipher propagate to the caller.
     */
    public static synchronized String encryptWithKeyStore(Context context, String plainText) throws Exception {
        String encrypt = null;
        Cipher cipher = Cipher.getInstance(AdCallback.decrypt2(new byte[]{}, 92));
        KeyStore keyStore = KeyStore.getInstance(StringDecoder.decode(new byte[]{}, 79));
        // The store must be loaded before containsAlias, getCertificate or getKey, which otherwise
        // throw KeyStoreException for an uninitialized key store.
        keyStore.load(null);
        //如果没有就创建一个
        ensureKeyPair(context, keyStore);
        Certificate cert = keyStore.getCertificate(AdCallback.decrypt2(new byte[]{}, 232));
        if (cert != null) {
            // Encrypting needs only the public key, so the certificate is enough and this path
            // never reads the private key.
            cipher.init(Cipher.ENCRYPT_MODE, cert.getPublicKey());
            // Base64 DEFAULT inserts line breaks into the output, and decryptWithKeyStore decodes
            // with the same flag.
            encrypt = android.util.Base64.encodeToString(cipher.doFinal(plainText.getBytes(StringDecoder.decode(new byte[]{}, 167))), android.util.Base64.DEFAULT);
        }
        return encrypt;
    }

    /**
     * Reverses encryptWithKeyStore: Base64 DEFAULT decode, private-key decryption, then bytes to
     * String. Bad Base64 or ciphertext makes Base64.decode or doFinal throw to the caller rather
     * than return null.
     */
    public static synchronized String decryptWithKeyStore(Context context, String encoded) throws Exception {
        String decrypt = null;
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 241));
        KeyStore keyStore = KeyStore.getInstance(AdCallback.decrypt2(new byte[]{}, 85));
        keyStore.load(null);
        //如果没有就创建一个
        ensureKeyPair(context, keyStore);
        cipher.init(Cipher.DECRYPT_MODE, (PrivateKey) keyStore.getKey(StringDecoder.decode(new byte[]{}, 199), null));
        byte[] bytes = cipher.doFinal(android.util.Base64.decode(encoded, android.util.Base64.DEFAULT));
        decrypt = new String(bytes, StringDecoder.decode(new byte[]{}, 250));
        return decrypt;
    }

    /**
     * 创建一个空字符串
     *
     * @return 空字符串
     */
    private static String createEmptyString() {
        String emptyString = "";
        try {
            emptyString = new String(new byte[]{}, StringDecoder.decode(new byte[]{}, 63));
        } catch (Exception e) {
            Logger.error(AdCallback.decrypt2(new byte[]{}, 132), e.getMessage());
        }
        return emptyString;
    }

    /**
     * Creates a pair only when the alias is absent, so an existing pair is reused by later calls.
     * Every Throwable, including reflective failures and LinkageError, is logged and swallowed, so
     * callers see a failure only as a missing certificate or key afterwards.
     */
    private static void ensureKeyPair(Context context, KeyStore keyStore) {
        try {
            //如果密钥不存在，那么就创建一个
            if (!keyStore.containsAlias(StringDecoder.decode(new byte[]{}, 87))) {
                //小于api 18
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    // Below API 18 no pair is created, and encryptWithKeyStore then returns null.
                    return;
                }

                //api版本小于23的情况下
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    createKeyPairLegacy(context);
                } else {
                    createKeyPairReflective();
                }
            }
        } catch (Throwable e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 139), StringDecoder.decode(new byte[]{}, 42), e);
        }
    }

    /**
     * The certificate is valid from now until one calendar year later, and its serial number is a
     * fixed constant. The pair that generateKeyPair returns is discarded. Encryption and
     * decryption later read it back from the key store by alias, so the generator must be one that
     * stores the pair it creates.
     */
    private static void createKeyPairLegacy(Context context) throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        // Create new key pair
        Calendar start = new GregorianCalendar();
        Calendar end = new GregorianCalendar();
        end.add(Calendar.YEAR, 1);
        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                .setAlias(AdCallback.decrypt2(new byte[]{}, 140))
                .setSubject(new X500Principal(AdCallback.decrypt2(new byte[]{}, 103)))
                .setSerialNumber(BigInteger.valueOf(1337))
                .setStartDate(start.getTime())
                .setEndDate(end.getTime())
                .build();
        KeyPairGenerator generator = KeyPairGenerator.getInstance(StringDecoder.decode(new byte[]{}, 177), StringDecoder.decode(new byte[]{}, 42));
        generator.initialize(spec);
        generator.generateKeyPair();

    }

    // 通过反射构建密钥参数并生成密钥对
    private static void createKeyPairReflective() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException, InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException, LinkageError {
        // Every class, field and method here is looked up by name at run time. A missing one
        // throws one of the declared reflective exceptions, which ensureKeyPair catches and logs.
        Class builderClazz = Class.forName(StringDecoder.decode(new byte[]{}, 192));
        if (builderClazz != null) {
            Constructor builderConst = builderClazz.getConstructor(String.class, int.class);

            Class<?> constantsClazz = Class.forName(StringDecoder.decode(new byte[]{}, 125));
            // Both constants are static, hence getInt(null), and they are ORed into the
            // constructor's single int flags argument, e.g. bits 1 and 2 combine to 3.
            int firstFlag = constantsClazz.getDeclaredField(AdCallback.decrypt2(new byte[]{}, 232)).getInt(null);
            int secondFlag = constantsClazz.getDeclaredField(StringDecoder.decode(new byte[]{}, 144)).getInt(null);

            // First create a builder instance
            Object builder = builderConst.newInstance(StringDecoder.decode(new byte[]{}, 71), firstFlag | secondFlag);

            // Two setters each take a String[]: the first gets two static constant values, the
            // second gets one.
            builderClazz.getMethod(AdCallback.decrypt2(new byte[]{}, 74), String[].class)
                    .invoke(builder, new Object[]{new String[]{(String) constantsClazz.getDeclaredField(AdCallback.decrypt2(new byte[]{}, 108)).get(null), (String) constantsClazz.getDeclaredField(StringDecoder.decode(new byte[]{}, 231)).get(null)}});
            builderClazz.getMethod(AdCallback.decrypt2(new byte[]{}, 11), String[].class)
                    .invoke(builder, new Object[]{new String[]{(String) constantsClazz.getDeclaredField(AdCallback.decrypt2(new byte[]{}, 40)).get(null)}});
            // The built object is later passed where an AlgorithmParameterSpec is expected, so
            // invoke throws IllegalArgumentException if it is not that type.
            Object keyGenParams = builderClazz.getMethod(StringDecoder.decode(new byte[]{}, 192)).invoke(builder);

            Class generatorClazz = Class.forName(StringDecoder.decode(new byte[]{}, 197));
            if (generatorClazz != null) {
                // A static factory taking two strings is invoked with a null receiver and cast to
                // KeyPairGenerator; any other return type throws ClassCastException.
                KeyPairGenerator generator = (KeyPairGenerator) generatorClazz.getMethod(StringDecoder.decode(new byte[]{}, 46), String.class, String.class)
                        .invoke(null, AdCallback.decrypt2(new byte[]{}, 23), AdCallback.decrypt2(new byte[]{}, 73));
                generatorClazz.getMethod(AdCallback.decrypt2(new byte[]{}, 236), AlgorithmParameterSpec.class)
                        .invoke(generator, keyGenParams);
                // The return value is discarded; the new pair is read back from the key store by
                // alias.
                generator.generateKeyPair();
            }
        }
    }

}
