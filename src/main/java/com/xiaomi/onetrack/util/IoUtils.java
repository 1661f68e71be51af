/*
 * Static helpers for closing streams and connections, reading a stream fully into bytes, and
 * lowercase hex encoding.
 */
package com.xiaomi.onetrack.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * 流与连接的辅助。
 */
public final class IoUtils {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static void closeQuietly(Closeable closeable) {
        // Null is ignored, and only IOException from close is swallowed.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing to do when closing fails
            }
        }
    }

    public static void disconnect(HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * Reads in 4096-byte chunks until end of stream and does not close the stream, which stays
     * with the caller.
     */
    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static String toHexString(byte[] data) {
        if (data == null) {
            return null;
        }
        // Two chars per byte; an empty array gives "".
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The mask removes sign extension: byte 0xAB is -85, shifts to -6, masks to 10 and
            // gives 'a', then the low nibble 11 gives 'b', so the pair is "ab".
            out[i * 2] = DIGITS[(data[i] >> 4) & 0xf];
            out[i * 2 + 1] = DIGITS[data[i] & 0xf];
        }
        return new String(out);
    }
}
