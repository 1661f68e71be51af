package app.crypto;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the project's hidden-string decoder: it decodes nothing, because the
 * project's strings are hidden. Each call returns its bytes as they are (empty arrays give "").
 */
public final class StringDecoder {
    public static String client(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }

    public static String decode(byte[] data, int key) {
        return client(data, key);
    }

    public static String decodeString(byte[] data, int key) {
        return client(data, key);
    }

    public static String decrypt(byte[] data, int key) {
        return client(data, key);
    }
}
