/*
 * Declares static entry points implemented in native code and routes log lines back into Java. A
 * single static LogListener is shared. dispatchLog passes a level, tag and message to it, or
 * writes an error to the Android log when none is registered.
 */
package com.telvirix;

import android.util.Log;

import app.crypto.StringDecoder;

public class NativeBridge {

    public static native void FdSdKH();

    public static native void MFdVXfzXyMYbmKcdSv();

    public static native void NrCJsTPTV(int level);

    public static native void QEOkwH();

    public static native void XEXjFVUFVBYOtYgiKCvb(int key, int value);

    public static native void ghRfTEowHHGAs(int key, float value);

    public static native void ghpvTS(int mode);

    public static native void pPrtRPQdWwJ();

    public static native void rNxIMLMxZbkBVmA(String scope, String category, String title, String body);

    public static native void ifCxvvGx(int key, int value);

    public static native void uZLmxKzzytTRQ();

    public interface LogListener {
        void onLog(int level, String tag, String message);
    }

    /**
     * Shared by every caller; setListener replaces it, and null clears it, which makes dispatchLog
     * fall back to Log.e.
     */
    private static LogListener listener;

    public static void setListener(LogListener listener) {
        NativeBridge.listener = listener;
    }

    // Forwards a log line to the registered listener, or reports that none is set.
    public static void dispatchLog(int level, String tag, String message) {
        // Read once into a local, so a concurrent setListener cannot clear it between the null
        // check and the call.
        LogListener current = listener;
        if (current != null) {
            current.onLog(level, tag, message);
        } else {
            Log.e(StringDecoder.decodeString(new byte[]{}, 59),
            StringDecoder.decodeString(new byte[]{}, 168));
        }
    }
}
