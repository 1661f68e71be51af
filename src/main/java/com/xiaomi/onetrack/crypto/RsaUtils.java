/*
 * Encrypts byte arrays with an RSA public key. encryptWithKey uses a built-in Base64 X.509 key
 * loaded by loadPublicKey, while encryptWithPublicKey takes encoded key bytes from the caller
 * through parsePublicKey. Both build their cipher from names decoded at call time, and both log
 * and return null on any failure instead of throwing.
 */
package com.xiaomi.onetrack.crypto;

import android.os.Build;

import com.xiaomi.onetrack.util.Logger;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;

/**
 * 非对称加密工具类
 */
public class RsaUtils {

    private static final String KEY_CONST_C = null;

    private static final String KEY_CONST_E = null;

    public static final String PUBLIC_KEY_CONST = null;

    private static final String KEY_CONST_D = null;

    private static final String PRIVATE_KEY_CONST = null;

    /**
     * Although it declares throws Exception, every failure is caught and returns null, so callers
     * must check for null.
     */
    public static byte[] encryptWithKey(byte[] buffer) throws Exception {
        try {
            RSAPublicKey publicKey = loadPublicKey(XorDecoder.decode(new byte[]{}, 128));
            Cipher cipher = Cipher.getInstance(StringDecryptor.decrypt(new byte[]{}, 181), XorDecoder.decode(new byte[]{}, 142));
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return cipher.doFinal(buffer);
        } catch (Exception e2) {
            Logger.e(Logger.tag(StringDecryptor.decrypt(new byte[]{}, 16)), StringDecryptor.decrypt(new byte[]{}, 155), e2);
            return null;
        }
    }

    private static RSAPublicKey parsePublicKey(byte[] data) throws Exception {
        // data must be an X.509-encoded public key. A key that is not RSA fails the cast, and the
        // caller's catch turns that into null.
        return (RSAPublicKey) KeyFactory.getInstance(XorDecoder.decode(new byte[]{}, 137)).generatePublic(new X509EncodedKeySpec(data));
    }

    /**
     * data is the encoded public key and input is the plaintext. doFinal runs once, so input must
     * fit in a single RSA block.
     */
    public static byte[] encryptWithPublicKey(byte[] data, byte[] input) {
        try {
            RSAPublicKey publicKey = parsePublicKey(data);
            Cipher cipher = Cipher.getInstance(XorDecoder.decode(new byte[]{}, 13));
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return cipher.doFinal(input);
        } catch (Exception e2) {
            Logger.e(StringDecryptor.decrypt(new byte[]{}, 230), XorDecoder.decode(new byte[]{}, 57), e2);
            return null;
        }
    }

    private static RSAPublicKey loadPublicKey(String data) throws Exception {
        // On Android 9 (API 28, P) and later, the KeyFactory is requested by algorithm alone;
        // earlier versions also name a provider. The key string is Base64-decoded before parsing.
        return (RSAPublicKey) (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                ? KeyFactory.getInstance(XorDecoder.decode(new byte[]{}, 85))
                : KeyFactory.getInstance(XorDecoder.decode(new byte[]{}, 143), StringDecryptor.decrypt(new byte[]{}, 204)))
                .generatePublic(new X509EncodedKeySpec(Base64Utils.decode(data)));
    }
}
