/*
 * Computes message digests of strings and byte arrays and turns them into hex text. Most public
 * helpers convert text to bytes with getBytesSafe, hash them with a MessageDigest built through
 * getDigest from an algorithm name decoded at call time, and pass the raw bytes to toHex. md5Hex
 * and digest take their own paths: the first formats a BigInteger and swallows failures, the
 * second names MD5 and UTF-8 directly and throws. Every call creates a fresh MessageDigest, so no
 * digest state is shared between calls or threads.
 */
package com.xiaomi.onetrack.crypto;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;

public class DigestUtils {
    /**
     * Entry i of each table is the hex digit for the value i; toHex picks a table by its case
     * flag.
     */
    private static final char[] HEX_LOWER = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private static final char[] HEX_UPPER = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};


    /**
     * Wraps the checked NoSuchAlgorithmException in an unchecked RuntimeException that carries
     * only the message, so callers need no try block but lose the original cause.
     */
    public static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }
    }


    private static final String DEFAULT_ENCODING = XorDecoder.decode(new byte[]{}, 67);

    /**
     * A null value, or a charset name the platform rejects, gives null bytes from getBytesSafe,
     * and those go straight to the digest.
     */
    public static byte[] digestBytes(String value) {
        return digestBytesDefault(getBytesSafe(value, XorDecoder.decode(new byte[]{}, 178)));
    }

    public static String digestHex(String value) {
        return toHex(digestBytes(value), true);
    }

    /**
     * Hex-encodes, in lower case, the bytes from digestBytesOfThird; digestHexOfThird below uses
     * digestBytesOfSecond.
     */
    public static String digestHexOfSecond(String s) {
        return toHex(digestBytesOfThird(s), true);
    }

    public static String digestHexOfThird(String s) {
        return toHex(digestBytesOfSecond(s), true);
    }

    public static byte[] digestBytesOfSecond(String value) {
        return digestBytesSecond(getBytesSafe(value, StringDecryptor.decrypt(new byte[]{}, 166)));
    }

    public static byte[] digestBytesOfThird(String value) {
        return getDigestInstance().digest(getBytesSafe(value, XorDecoder.decode(new byte[]{}, 59)));
    }

    /**
     * Null or empty input returns "" without hashing. Otherwise the bytes come from the platform
     * default charset, not from a named one as in the other helpers.
     */
    public static String digestHexOfString(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        return md5Hex(s.getBytes());
    }

    public static String digestHexOfBytes(byte[] data) {
        return toHex(digestBytesDefault(data), true);
    }

    /**
     * Each of these three getters builds a new instance on every call; an unknown algorithm name
     * surfaces as the RuntimeException from getDigest.
     */
    private static MessageDigest getDefaultDigest()
    {
        return getDigest(XorDecoder.decode(new byte[]{}, 209));
    }

    private static MessageDigest getSecondDigest() {
        return getDigest(XorDecoder.decode(new byte[]{}, 91));
    }

    private static MessageDigest getDigestInstance()
    {
        return getDigest(XorDecoder.decode(new byte[]{}, 202));
    }

    public static byte[] digestBytesSecond(byte[] data)
    {
        MessageDigest digest = getSecondDigest();
        return digest.digest(data);
    }

    public static String digestBytesHex(byte[] data) {
        return toHex(digestBytesSecond(data), true);
    }

    /**
     * Null data, or any failure while hashing or formatting, yields "". The exception is logged
     * rather than thrown.
     */
    public static String md5Hex(byte[] data) {
        String md5Hex = "";
        if (data != null) {
            try {
                MessageDigest instance = MessageDigest.getInstance(StringDecryptor.decrypt(new byte[]{}, 245));
                instance.update(data);
                // Signum 1 keeps the digest non-negative even when its first byte is 0x80 or
                // above, so a leading byte 0xFF counts as 255 rather than -1.
                md5Hex = String.format(StringDecryptor.decrypt(new byte[]{}, 105), new BigInteger(1, instance.digest()));
            } catch (Exception e) {
                Logger.e(XorDecoder.decode(new byte[]{}, 156), StringDecryptor.decrypt(new byte[]{}, 91) + e);
            }
        }
        // Lower-cases whatever the format pattern produced; on the empty result it changes
        // nothing.
        return md5Hex.toLowerCase();
    }

    public static byte[] digestBytesDefault(byte[] data) {
        MessageDigest digest = getDefaultDigest();
        return digest.digest(data);
    }



    /** @return MD5 的十六进制（32 位，可直接作 AES 密钥） */
    public static String digest(String value, boolean lower) {
        try {
            // A missing MD5 provider becomes an IllegalStateException, and a null value throws
            // NullPointerException from getBytes. The 16 digest bytes become 32 hex characters.
            return toHex(MessageDigest.getInstance("MD5").digest(value.getBytes(java.nio.charset.StandardCharsets.UTF_8)), lower);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** @return 标识的短摘要：MD5 十六进制的前 16 位 */
    public static String shortDigest(String value) {
        // Keeps the first 16 of the 32 hex characters, which is the hex of the first 8 digest
        // bytes.
        return digest(value, true).substring(0, 16);
    }

    public static String toHex(byte[] data, boolean lower) {
        // The output is twice as long as data, and null data throws at data.length inside
        // encodeHex.
        return new String(encodeHex(data, lower ? HEX_LOWER : HEX_UPPER));
    }

    private static char[] encodeHex(byte[] data, char[] digits) {
        int length = data.length;
        char[] out = new char[(length << 1)];
        int j = 0;
        for (int i = 0; i < length; i++) {
            // Masking before the shift stops a negative byte from sign-extending into a negative
            // index. For example, 0xA7 (-89) & 240 gives 0xA0, and >>> 4 gives 10, so the digit is
            // 'a' or 'A'; then 0xA7 & 15 gives 7, so the digit is '7'.
            out[j++] = digits[(data[i] & 240) >>> 4];
            out[j++] = digits[data[i] & 15];
        }
        return out;
    }

    /**
     * Returns null instead of throwing when text is null or the charset is unsupported, so callers
     * see a null array and get no error.
     */
    private static byte[] getBytesSafe(String text, String encoding) {
        if (text == null) {
            return null;
        }
        try {
            return text.getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
