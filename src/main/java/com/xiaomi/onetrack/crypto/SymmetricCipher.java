/*
 * Symmetric encryption helpers that wrap Cipher with a SecretKeySpec built from key bytes the
 * caller supplies. The byte-array methods encrypt and decrypt are the base. The string methods
 * turn the key into bytes with String.getBytes and carry ciphertext as unwrapped URL-safe Base64
 * or as hex, in matching encode and decode pairs. Failures inside the cipher calls are logged and
 * reported as null, while parsing errors outside those try blocks reach the caller. generateKey
 * draws fresh key bytes from a class-wide KeyGenerator set up once in the static block, and
 * sortedHash digests a string after sorting its characters.
 */
package com.xiaomi.onetrack.crypto;

import android.util.Base64;

import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

import app.crypto.AdCallback;
import app.crypto.StringDecoder;

/**
 * 对称加解密工具类
 */
public class SymmetricCipher {

    //密钥匙
    private static KeyGenerator keyGenerator;

    private static final String unusedText;
    private static final String unusedSetting;
    private static final String unusedValue;

    static {
        try {
            // Keys are 128 bits, i.e. 16 encoded bytes. If getInstance or init throws, the error
            // is only logged, and generateKey then fails when it uses keyGenerator.
            keyGenerator = KeyGenerator.getInstance(AdCallback.decrypt2(new byte[]{}, 10));
            keyGenerator.init(128);
        } catch (Exception e) {
            Logger.error(Logger.makeTag(StringDecoder.decode(new byte[]{}, 71)), StringDecoder.decode(new byte[]{}, 26), e);
        }
        unusedText = StringDecoder.decode(new byte[]{}, 89);
        unusedSetting = StringDecoder.decode(new byte[]{}, 3);
        unusedValue = AdCallback.decrypt2(new byte[]{}, 173);
    }

    /**
     * 生成密钥
     *
     * @return key的byte数组形式
     */
    public static byte[] generateKey() {
        // Each call yields new key bytes that are not kept anywhere, so the caller must store them
        // to decrypt later.
        return keyGenerator.generateKey().getEncoded();
    }

    /**
     * 解密信息
     *
     * @param messageToDecrypt    密文字节数组
     * @param encodedSecretKeyMsg 密钥的字节数组
     * @return 明文的字节数组
     */
    public static byte[] decrypt(byte[] messageToDecrypt, byte[] encodedSecretKeyMsg) {
        // Returns null on any failure, e.g. a key of the wrong length or ciphertext that does not
        // match the key. The second log line records both array lengths to help tell these cases
        // apart.
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(encodedSecretKeyMsg,
                    StringDecoder.decode(new byte[]{}, 129));
            Cipher cipher = Cipher.getInstance(AdCallback.decrypt2(new byte[]{}, 212));
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            return cipher.doFinal(messageToDecrypt);
        } catch (Exception e) {
            Logger.error(AdCallback.decrypt2(new byte[]{}, 73), StringDecoder.decode(new byte[]{}, 171), e);
            Logger.error(StringDecoder.decode(new byte[]{}, 240), AdCallback.decrypt2(new byte[]{}, 215) + messageToDecrypt.length + AdCallback.decrypt2(new byte[]{}, 37) + encodedSecretKeyMsg.length);
            return null;
        }
    }


    /**
     * 转成byte数组
     *
     * @param hex 字符串
     */
    private static byte[] hexToBytes(String hex) {
        // Null or empty input yields null; decryptWithKey passes it to doFinal, which throws, so
        // the catch there returns null.
        if (hex == null || hex.length() < 1) {
            return null;
        } else {
            // Two hex digits make one byte. Integer division drops an odd trailing digit, e.g.
            // "abc" gives one byte.
            byte[] result = new byte[hex.length() / 2];
            for (int i = 0; i < hex.length() / 2; i++) {
                // Each digit is parsed alone in base 16, so both letter cases work. A non-hex
                // character throws NumberFormatException, which is caught neither here nor in
                // decryptHex.
                int high = Integer.parseInt(hex.substring(i * 2, i * 2 + 1), 16);
                int low = Integer.parseInt(hex.substring(i * 2 + 1, i * 2 + 2), 16);
                // The high digit times 16 plus the low digit, narrowed to a signed byte: "a1"
                // gives 10*16+1 = 161, stored as -95.
                result[i] = (byte) (high * 16 + low);
            }
            return result;
        }
    }

    /**
     * 使用传递进来的密钥解密文本数据。
     *
     * @param src        密文的字节数组
     * @param encodedKey 密钥的字节数组
     * @return 解密的结果
     */
    private static byte[] decryptWithKey(byte[] src, String encodedKey) {
        try {
            // The key string is turned into bytes with the platform default charset, so its byte
            // length, not its character count, must suit the cipher. A null key makes
            // SecretKeySpec throw, and the catch returns null.
            byte[] key = toBytes(encodedKey);
            SecretKeySpec skeySpec = new SecretKeySpec(key, AdCallback.decrypt2(new byte[]{}, 30));
            // 使用上面的密钥解密
            Cipher cipher = Cipher.getInstance(AdCallback.decrypt2(new byte[]{}, 31));
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            return cipher.doFinal(src);
        } catch (Exception e) {
            Logger.error(Logger.makeTag(AdCallback.decrypt2(new byte[]{}, 65)), StringDecoder.decode(new byte[]{}, 88), e);
            return null;
        }
    }


    private static byte[] toBytes(String data) {
        if (data != null) return data.getBytes();
        return null;
    }

    /**
     * 解密十六进制密文的方法。
     *
     * @param plainText 十六进制密文字符串
     * @param secretKey 密钥字符串
     * @return 明文字符串
     */
    public static String decryptHex(String plainText, String secretKey) {
        // hexToBytes runs outside decryptWithKey's try block, so malformed hex throws to the
        // caller, while cipher errors return null.
        byte[] decryptBytes = decryptWithKey(hexToBytes(plainText), secretKey);
        return decryptBytes == null ? null : new String(decryptBytes);
    }

    /**
     * 解密base64编码的密文的方法
     *
     * @param plainText base64编码的密文字符串
     * @param secretKey 密钥字符串
     * @return 明文字符串
     */
    public static String decryptBase64(String plainText, String secretKey) {
        // The flags match encryptBase64. Base64.decode throws IllegalArgumentException on
        // malformed input before any try block is reached.
        byte[] decryptData = decryptWithKey(Base64.decode(plainText, Base64.NO_WRAP | Base64.URL_SAFE), secretKey);
        return decryptData == null ? null : new String(decryptData);
    }

    /**
     * Both strings use the platform default charset, matching toBytes on the decrypt side. A null
     * msg or key throws here, before encrypt's try block.
     */
    private static byte[] encryptBytes(String msg, String key) {
        return encrypt(msg.getBytes(), key.getBytes());
    }

    /**
     * 加密信息
     *
     * @param messageToEncrypt  加密信息的字节数组
     * @param encodedSecretKeyMsg 密钥的字节数组
     * @return 加密数据的字节数组
     */
    public static byte[] encrypt(byte[] messageToEncrypt, byte[] encodedSecretKeyMsg) {
        // Logs the error and returns null on failure, e.g. when the key length does not fit the
        // cipher.
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(encodedSecretKeyMsg, StringDecoder.decode(new byte[]{}, 49));
            // 创建密码
            Cipher cipher = Cipher.getInstance(AdCallback.decrypt2(new byte[]{}, 104));
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            return cipher.doFinal(messageToEncrypt);
        } catch (Exception e) {
            Logger.error(Logger.makeTag(AdCallback.decrypt2(new byte[]{}, 74)), AdCallback.decrypt2(new byte[]{}, 170), e);
        }
        return null;
    }

    /**
     * 加密
     *
     * @param plainText 明文字符串
     * @return 加密字符串
     */
    public static String encryptBase64(String plainText, String secretKey) {
        byte[] encrypt = encryptBytes(plainText, secretKey);
        // URL_SAFE uses - and _ instead of + and /, and NO_WRAP keeps the result on one line.
        // decryptBase64 decodes with the same flags.
        return encrypt == null ? null : android.util.Base64.encodeToString(encrypt, android.util.Base64.NO_WRAP | android.util.Base64.URL_SAFE);
    }

    /**
     * 加密，返回的是十六进制字符串
     *
     * @param plainText 明文字符串
     * @return 加密字符串
     */
    public static String encryptHex(String plainText, String secretKey) {
        // decryptHex reads the result back two digits per byte, and its parser accepts either
        // letter case.
        return IoUtils.toHexString(encryptBytes(plainText, secretKey));
    }

    // 将字符排序后计算摘要
    public static String sortedHash(String iv) {
        // Returns the empty string if the digest throws. A null iv becomes the text "null" through
        // string concatenation rather than causing an error.
        String result = "";
        try {

            char[] key = (iv + KeyStoreCipher.empty).toCharArray();
            // Each pass compares key[i] with every slot except the last and swaps when key[i] is
            // smaller, which leaves the characters in ascending order. For example, "acb" becomes
            // "cab", then "acb", then "abc" over i = 0, 1, 2. The cost grows with the square of
            // the length.
            for (int i = 0; i < key.length; i++) {
                for (int j = 0; j < key.length - 1; j++) {
                    if (key[i] < key[j]) {
                        char tmp = key[i];
                        key[i] = key[j];
                        key[j] = tmp;
                    }
                }
            }
            // Inputs with the same characters in any order give the same digest, e.g. "bca" and
            // "abc" hash alike.
            result = DigestUtils.digestHexOfString(new String(key));

        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 221), "" + StringDecoder.decode(new byte[]{}, 71));
        }

        return result;
    }
}
