package com.umeng.umcrash;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for Umeng APM's text helper.
 */
public final class UMCrashUtils {

    /** @return the longest prefix of text whose UTF-8 form fits in maxBytes, without splitting a character */
    public static String splitByByte(String text, int maxBytes) {
        int bytes = 0;
        int end = 0;
        while (end < text.length()) {
            int next = text.offsetByCodePoints(end, 1);
            bytes += text.substring(end, next).getBytes(StandardCharsets.UTF_8).length;
            if (bytes > maxBytes) {
                break;
            }
            end = next;
        }
        return text.substring(0, end);
    }
}
