/*
 * Static facade over android.util.Log: several alias methods per level pass tag, message and an
 * optional throwable straight to Log.d, Log.i, Log.w or Log.e, with no filtering of their own.
 * BaseEvent reads debugMode to decide whether headers carry a debug key.
 */
package com.xiaomi.onetrack.util;

import android.util.Log;

/**
 * OneTrack 的日志：按级别写入 android.util.Log；调试开关打开时上传间隔取 0。
 */
public final class Logger {
    private static final String TAG_PREFIX = "OneTrack-";

    /** 调试模式 */
    public static boolean debugMode = false;
    public static boolean DEBUG = false;
    public static boolean debugEnabled = false;
    public static boolean isDebug = false;

    public static String tag(String name) {
        // Example: tag("Upload") returns "OneTrack-Upload"; makeTag returns the same.
        return TAG_PREFIX + name;
    }

    public static String makeTag(String name) {
        return tag(name);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg, Throwable tr) {
        Log.d(tag, msg, tr);
    }

    /**
     * debug, log, d and debugException all write at debug level, and none of them checks
     * debugMode.
     */
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        Log.d(tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debugException(String tag, String msg, Throwable tr) {
        Log.d(tag, msg, tr);
    }

    /**
     * i and info both write at info level.
     */
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        Log.i(tag, msg, tr);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * w, warn and warnException all write at warning level.
     */
    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void warnException(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    /**
     * error, e, logError and logException all write at error level.
     */
    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logException(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
