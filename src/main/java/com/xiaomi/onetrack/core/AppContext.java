/*
 * Static holder for the application Context and app id that the other classes read. init must run
 * first: before it, getContext returns null and getClientInfo throws, while the version getters
 * return empty strings.
 */
package com.xiaomi.onetrack.core;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * OneTrack 的上下文：应用的 Context 与 appId，须在首次使用 SDK 前由 init 设置。
 */
public final class AppContext {
    private static Context context;
    /**
     * Stays "" until init sets it.
     */
    private static String appId = "";

    public static void init(Context ctx, String id) {
        // Keeping the application context rather than the one passed in keeps a short-lived
        // component from being held by this static field.
        context = ctx.getApplicationContext();
        appId = id;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getApplicationContext() {
        return getContext();
    }

    public static String getAppId() {
        return appId;
    }

    /**
     * Any failure, including an unknown package or a null context, is caught and becomes null,
     * which both version getters turn into "".
     */
    private static PackageInfo packageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** @return 应用的版本名，不可得时为空串 */
    public static String getAppVersion() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** @return 应用的版本号，不可得时为空串 */
    public static String getAppVersionCode() {
        PackageInfo info = packageInfo();
        // Example: version code 42 gives "42"; getLongVersionCode needs API level 28.
        return info == null ? "" : String.valueOf(info.getLongVersionCode());
    }

    /** @return 请求头中的客户端信息：包名/版本名 */
    public static String getClientInfo() {
        // Example: package com.example.app with version name 1.2 gives "com.example.app/1.2"; with
        // no version name the result ends in the slash.
        return context.getPackageName() + "/" + getAppVersion();
    }
}
