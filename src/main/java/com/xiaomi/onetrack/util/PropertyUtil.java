/*
 * Reads a system property through DeviceUtil and returns the default when the result is null or
 * empty.
 */
package com.xiaomi.onetrack.util;

import android.text.TextUtils;

/**
 * 系统属性，带默认值。
 */
public final class PropertyUtil {

    public static String get(String key, String defValue) {
        String value = DeviceUtil.getProperty(key);
        return TextUtils.isEmpty(value) ? defValue : value;
    }
}
