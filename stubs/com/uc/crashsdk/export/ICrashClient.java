package com.uc.crashsdk.export;

import java.io.File;

/**
 * Stand-in for the crash SDK's client interface (Umeng APM): the callbacks the SDK makes while it writes and
 * uploads a crash log.
 */
public interface ICrashClient {
    void onLogGenerated(File logFile, String ext);

    void onClientProcessLogGenerated(String processName, File logDir, String uploadDir);

    void onCrashRestarting(boolean restarting);

    void onAddCrashStats(String type, int index, int count);

    File onBeforeUploadLog(File file);

    String onGetCallbackInfo(String category, boolean isJava);
}
