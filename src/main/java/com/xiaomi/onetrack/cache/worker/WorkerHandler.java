/*
 * Runs posted tasks one at a time, in posting order, on a single background HandlerThread created
 * on first use.
 */
package com.xiaomi.onetrack.cache.worker;

import android.os.Handler;
import android.os.HandlerThread;

import app.crypto.AdCallback;

public class WorkerHandler {
    private static final String label = AdCallback.decrypt(new byte[]{}, 239);

    private static String threadName = AdCallback.decrypt(new byte[]{}, 161);

    private static volatile Handler handler;

    /**
     * Double-checked locking on the volatile field means concurrent first calls create only one
     * thread and Looper.
     */
    private static void ensureHandler() {
        if (handler == null) {
            synchronized (WorkerHandler.class) {
                if (handler == null) {
                    HandlerThread t = new HandlerThread(threadName);
                    t.start();
                    handler = new Handler(t.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        ensureHandler();
        handler.post(runnable);
    }
}
