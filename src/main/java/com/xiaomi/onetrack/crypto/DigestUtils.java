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
    private static final char[] HEX_LOWER = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private static final char[] HEX_UPPER = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};


    public static MessageDigest getDigest(String str) {
        try {
            return MessageDigest.getInstance(str);
        } catch (NoSuchAlgorithmException e2) {
            throw new RuntimeException(e2.getMessage());
        }
    }


    private static final String DEFAULT_ENCODING = XorDecoder.decode(new byte[]{}, 67);

    public static byte[] digestBytes(String value) {
        return digestBytesDefault(getBytesSafe(value, XorDecoder.decode(new byte[]{}, 178)));
    }

    public static String digestHex(String value) {
        return toHex(digestBytes(value), true);
    }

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

    public static String digestHexOfString(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        return md5Hex(s.getBytes());
    }

    public static String digestHexOfBytes(byte[] bArr) {
        return toHex(digestBytesDefault(bArr), true);
    }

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

    public static byte[] digestBytesSecond(byte[] bArr)
    {
        MessageDigest digest = getSecondDigest();
        return digest.digest(bArr);
    }

    public static String digestBytesHex(byte[] bArr) {
        return toHex(digestBytesSecond(bArr), true);
    }

    public static String md5Hex(byte[] data) {
        String md5Hex = "";
        if (data != null) {
            try {
                MessageDigest instance = MessageDigest.getInstance(StringDecryptor.decrypt(new byte[]{}, 245));
                instance.update(data);
                md5Hex = String.format(StringDecryptor.decrypt(new byte[]{}, 105), new BigInteger(1, instance.digest()));
            } catch (Exception e) {
                Logger.e(XorDecoder.decode(new byte[]{}, 156), StringDecryptor.decrypt(new byte[]{}, 91) + e);
            }
        }
        return md5Hex.toLowerCase();
    }

    public static byte[] digestBytesDefault(byte[] bArr) {
        MessageDigest digest = getDefaultDigest();
        return digest.digest(bArr);
    }



    /** @return MD5 的十六进制（32 位，可直接作 AES 密钥） */
    public static String digest(String value, boolean lower) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(value.getBytes(java.nio.charset.StandardCharsets.UTF_8)), lower);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** @return 标识的短摘要：MD5 十六进制的前 16 位 */
    public static String shortDigest(String value) {
        return digest(value, true).substring(0, 16);
    }

    public static String toHex(byte[] bArr, boolean z) {
        String shortBuf = new String(encodeHex(bArr, z ? HEX_LOWER : HEX_UPPER));
        return shortBuf;
    }

    private static char[] encodeHex(byte[] data, char[] charBuf) {
        int length = data.length;
        char[] charBuf2 = new char[(length << 1)];
        int i2 = 0;
        for (int i3 = 0; i3 < length; i3++) {
            int i4 = i2 + 1;
            charBuf2[i2] = charBuf[(data[i3] & 240) >>> 4];
            i2 = i4 + 1;
            charBuf2[i4] = charBuf[data[i3] & 15];
        }
        return charBuf2;
    }

    private static byte[] getBytesSafe(String str, String encoding) {
        if (str == null) {
            return null;
        }
        try {
            return str.getBytes(encoding);
        } catch (UnsupportedEncodingException e2) {
            return null;
        }
    }
}
