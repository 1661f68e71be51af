/*
 * Wrapper over android.util.Base64 with NO_WRAP, so encoded text carries no line breaks.
 */
package com.xiaomi.onetrack.crypto;

import android.util.Base64;

/**
 * 单行 Base64；null 原样返回。
 */
public final class Base64Utils {

    public static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        // Text that is not valid Base64 makes android.util.Base64 throw IllegalArgumentException.
        return text == null ? null : Base64.decode(text, Base64.NO_WRAP);
    }
}
