package com.umeng.umcrash;

/**
 * Stand-in for Umeng APM's user callback: the text it returns is attached to a crash report.
 */
public interface UMCrashCallback {
    String onCallback();
}
