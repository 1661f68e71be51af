/*
 * Turns strings into hex digests with java.security.MessageDigest. digestHex formats each digest
 * byte with Integer.toHexString. hashString passes the digest bytes to bytesToHex, which calls
 * toHex to look up two entries of hexTable for each byte. digestHex returns "" on failure, while
 * hashString's failure result is traced at its return.
 */
package app.asset.crypto;

import java.security.MessageDigest;

public final class DigestUtils {

    /**
     * toHex indexes this table from 0 to 15, one entry for each possible nibble value.
     */
    public static final String[] hexTable = {

            app.crypto.XorDecoder.decode(new byte[]{}, 206),

            app.crypto.AdCallback.decrypt2(new byte[]{}, 36),

            app.crypto.AdCallback.decrypt2(new byte[]{}, 180),

            app.crypto.XorDecoder.decode(new byte[]{}, 63),

            app.crypto.XorDecoder.decode(new byte[]{}, 140),

            app.crypto.AdCallback.decrypt2(new byte[]{}, 155),

            app.crypto.XorDecoder.decode(new byte[]{}, 9),

            app.crypto.XorDecoder.decode(new byte[]{}, 116),

            app.crypto.AdCallback.decrypt2(new byte[]{}, 189),

            app.crypto.AdCallback.decrypt2(new byte[]{}, 165),

            app.crypto.XorDecoder.decode(new byte[]{}, 104),

            app.crypto.AdCallback.decrypt2(new byte[]{}, 91),

            app.crypto.AdCallback.decrypt2(new byte[]{}, 82),

            app.crypto.AdCallback.decrypt2(new byte[]{}, 96),

            app.crypto.AdCallback.decrypt2(new byte[]{}, 77),

            app.crypto.XorDecoder.decode(new byte[]{}, 88)
    };

    public static String toHex(byte b) {
        // Maps the signed byte into 0..255. For example, b = -1 gives n = 255, so d1 = 15 and d2 =
        // 15, and both halves read hexTable[15].
        int n = b < 0 ? (256 + b) : b;
        int d1 = n / 16;
        int d2 = n % 16;
        return hexTable[d1] + hexTable[d2];
    }

    public static String digestHex(String content) {
        try {
            byte[] data = MessageDigest.getInstance(app.crypto.XorDecoder.decode(new byte[]{79, 11, 62}, 2)).digest(content.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : data) {
                // The OR with -256 sets every bit above the low byte, so toHexString always gives
                // eight characters and substring(6) keeps the last two. For example, 0x0A becomes
                // "ffffff0a", leaving "0a" with its leading zero.
                sb.append(Integer.toHexString((b & 255) | -256).substring(6));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String hashString(String message) {
        String digesString = null;
        try {
            String content = new String(message);
            digesString = new String(content);
            MessageDigest messageDigest = MessageDigest.getInstance(app.crypto.XorDecoder.decode(new byte[]{}, 132));
            byte[] digesBytes = messageDigest.digest(digesString.getBytes());
            digesString = bytesToHex(digesBytes);
        } catch (Exception e) {
        }
        // If getInstance or digest throws, digesString still holds the copy of the message, so
        // that copy is returned. A null message fails in new String and returns null.
        return digesString;
    }


    public static String bytesToHex(byte[] bytes) {
        StringBuffer hexStr = new StringBuffer();
        //把数组每一字节换成16进制连成字符串
        for (int i = 0; i < bytes.length; i++) {
            // Each byte adds exactly two table entries to the result. A null array throws
            // NullPointerException here, since nothing catches it.
            hexStr.append(DigestUtils.toHex(bytes[i]));
        }

        return hexStr.toString();
    }

}
