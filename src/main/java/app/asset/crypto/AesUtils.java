/*
 * Wraps a javax.crypto Cipher for string encryption and decryption, with Base64 text on the
 * outside. padKey encodes the key string with the shared charset and pads or cuts it to 16 bytes,
 * which serve as both the secret key and the IV. encryptBase64 runs encrypt and then Base64
 * encoding, and decryptBase64 reverses that order. Both return an empty string instead of throwing
 * when any step fails.
 */
package app.asset.crypto;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {

    public static Charset charset = Charset.forName(app.crypto.AdCallback.decrypt2(new byte[]{}, 150));

    // decoded at class load, results are not kept
    static {
        app.crypto.XorDecoder.decode(new byte[]{}, 8);
        app.crypto.AdCallback.decrypt2(new byte[]{}, 98);
    }

    /***
     * Base64 解码后解密
     */
    public static String decryptBase64(String base64, String key) {
        // Null or empty input returns "" before any Base64 decoding is tried, and a malformed
        // Base64 string also ends as "" through the catch below.
        if (TextUtils.isEmpty(base64)) {
            return "";
        }

        String dst = "";
        try {
            byte[] data = Base64.decode(base64.getBytes(), Base64.NO_WRAP);
            if (data != null) {
                byte[] decData = decrypt(data, key);
                if (decData != null) {
                    // The plaintext is built with the platform default charset, not the charset
                    // field that encrypt uses to turn the input into bytes.
                    dst = new String(decData);
                }
            }
        } catch (Exception e) {
        }

        return dst;
    }

    /**
     * Key bytes come from the charset field. For example, a key that encodes to 3 bytes gives
     * those 3 bytes plus 13 '0' bytes, and a key of 20 bytes keeps only its first 16.
     */
    public static byte[] padKey(String key) {
        byte[] bKey = key.getBytes(charset);
        byte[] padKey = new byte[16];
        for (int i = 0; i < 16; i++) {
            if (bKey.length > i) {
                padKey[i] = bKey[i];
            }
            else {
                padKey[i] = '0';
            }
        }
        return padKey;
    }

    /***
     * 加密后 Base64 编码
     */
    public static String encryptBase64(String src, String key) {
        String dst = "";

        byte[] rawByte = encrypt(src, key);
        if (rawByte != null) {
            dst = new String(Base64.encode(rawByte, Base64.NO_WRAP));
        }

        return dst;
    }

    public static byte[] decrypt(byte[] input, String key) {
        try {
            byte[] padKey = padKey(key);
            SecretKeySpec keySpec = new SecretKeySpec(padKey, app.crypto.XorDecoder.decode(new byte[]{}, 147));
            Cipher cipher = Cipher.getInstance(app.crypto.AdCallback.decrypt2(new byte[]{}, 196));
            // The IV is the same padded key, so decryption succeeds only with the exact key string
            // that was used to encrypt.
            IvParameterSpec iv = new IvParameterSpec(padKey);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
            return cipher.doFinal(input);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] encrypt(String input, String key) {
        try {
            byte[] padKey = padKey(key);
            SecretKeySpec keySpec = new SecretKeySpec(padKey, app.crypto.AdCallback.decrypt2(new byte[]{}, 146));
            Cipher cipher = Cipher.getInstance(app.crypto.AdCallback.decrypt2(new byte[]{}, 218));
            IvParameterSpec iv = new IvParameterSpec(padKey);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
            return cipher.doFinal(input.getBytes(charset));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
