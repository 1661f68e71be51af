/*
 * Static helpers that supply OS, device, locale, channel and date values for event headers, and
 * hold two pieces of shared mutable state: the set of disabled tags and an optional region
 * override.
 */
package com.xiaomi.onetrack.util;

import android.os.Build;
import android.text.TextUtils;

import app.sdk.core.channel.ChannelReader;

import com.xiaomi.onetrack.core.AppContext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

/**
 * OneTrack 的公共信息与模块开关。
 */
public final class CommonUtil {
    /** 被关闭的模块（按其标签）：不得联网 */
    public static final Set<String> disabledTags = new HashSet<>();
    /**
     * Generated once when the class loads, so it differs on each process start but stays the same
     * for every header within one process.
     */
    private static final String INSTANCE_ID = UUID.randomUUID().toString();

    /** @return 该模块是否被关闭 */
    public static boolean isDisabled(String tag) {
        return disabledTags.contains(tag);
    }

    public static boolean checkFlag(String tag) {
        // Gives the same result as isDisabled.
        return isDisabled(tag);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceId() {
        // Returns DeviceUtil.getImei1 for the stored context, so AppContext.init must run first.
        return DeviceUtil.getImei1(AppContext.getContext());
    }

    public static boolean isMiui() {
        // True only when getMiuiVersionName returns a non-empty string.
        return !TextUtils.isEmpty(DeviceUtil.getMiuiVersionName());
    }

    public static String getLocale() {
        // Locale.toString form, for example "zh_CN".
        return Locale.getDefault().toString();
    }

    public static String getChannel() {
        return ChannelReader.getInstance().getChannel(AppContext.getContext());
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /** 地区设置：为 null 时跟随配置 */
    public static Boolean regionInternational;

    public static boolean hasRegionOverride() {
        // When this is true, BaseEvent uses only isInternationalRegion and ignores the
        // configuration's setting.
        return regionInternational != null;
    }

    public static boolean isInternationalRegion() {
        return Boolean.TRUE.equals(regionInternational);
    }

    /** 本进程的实例 id */
    public static String getInstanceId() {
        return INSTANCE_ID;
    }

    public static String formatDate(long time) {
        // A new SimpleDateFormat each call, since that class is not thread-safe; it uses the
        // default time zone, so 0 gives 1970-01-01 in UTC.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }
}
