/*
 * Static accessors over one private SharedPreferences file; each call fetches the preferences
 * through AppContext, so AppContext.init must run first.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.onetrack.core.AppContext;

/**
 * OneTrack 的持久状态（SharedPreferences）：全局配置缓存及其版本、有效期，上传密钥缓存，最近事件时间。
 */
public final class AppInfo {
    private static final String PREFS = "onetrack";

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getConfigCache() {
        // Returns "" when nothing has been stored.
        return prefs().getString("config_cache", "");
    }

    public static void setConfigCache(String value) {
        // apply updates the in-memory preferences at once and writes to disk asynchronously, so a
        // read right after the call already sees the new value.
        prefs().edit().putString("config_cache", value).apply();
    }

    public static void setConfigVersion(String value) {
        prefs().edit().putString("config_version", value).apply();
    }

    public static long getConfigExpiry() {
        // Returns 0 when no expiry has been stored.
        return prefs().getLong("config_expiry", 0);
    }

    public static void setConfigExpiry(long value) {
        prefs().edit().putLong("config_expiry", value).apply();
    }

    public static String getCachedConfig() {
        // Reads the entry stored under "upload_key", returning "" if absent.
        return prefs().getString("upload_key", "");
    }

    public static void saveCachedConfig(String value) {
        prefs().edit().putString("upload_key", value).apply();
    }

    public static void saveFetchTime(long value) {
        // Stored under "upload_key_time", next to the value saveCachedConfig writes.
        prefs().edit().putLong("upload_key_time", value).apply();
    }

    public static long getLastEventTime() {
        // Returns 0 when nothing has been stored; BaseEvent formats this value as the last-event
        // date of each header.
        return prefs().getLong("last_event_time", 0);
    }

    public static void setLastEventTime(long value) {
        prefs().edit().putLong("last_event_time", value).apply();
    }
}
