/*
 * Runs Runnables in posting order on a single background HandlerThread that is created lazily:
 * post starts the thread on first use, then queues the task on that thread's Looper.
 */
package com.xiaomi.onetrack.cache;

import android.os.Handler;
import android.os.HandlerThread;

import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;

public class BackgroundWorker {

    private static final String tag = StringDecryptor.decrypt2(new byte[]{}, 123);
    private static Handler handler;
    private static String threadName = XorDecoder.decode(new byte[]{}, 156);

    private static void ensureStarted() {
        // Double-checked locking keeps concurrent first callers from starting two threads, while
        // the outer check skips the lock once handler is set.
        if(handler == null) {
            synchronized (BackgroundWorker.class) {
                if(handler == null) {
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable r) {
        ensureStarted();
        handler.post(r);
    }
}
