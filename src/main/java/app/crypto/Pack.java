package app.crypto;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the project's hidden-string decoder: it decodes nothing, because the
 * project's strings are hidden. Each call returns its bytes as they are (empty arrays give "").
 */
public final class Pack {
    public static String decrypt2(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
