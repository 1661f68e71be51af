/*
 * A second lazily started single-thread worker: post logs the calling thread's id, creates a
 * HandlerThread and a Handler on its Looper on first use, and queues the Runnable to run there in
 * posting order.
 */
package com.xiaomi.onetrack.cache;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;

public class WorkerHandler {

    private static final String tag = StringDecryptor.decrypt2(new byte[]{}, 36);
    /**
     * volatile makes the handler assigned inside the lock visible to threads that pass the
     * unlocked null check.
     */
    private static volatile Handler handler;
    private static String threadName = StringDecryptor.decrypt2(new byte[]{}, 86);

    public static void ensureStarted() {
        if(handler == null) {
            synchronized (WorkerHandler.class) {
                if(handler == null) {
                    // Logged only by the thread that wins the lock and creates the worker thread.
                    Log.d(XorDecoder.decode(new byte[]{}, 94), StringDecryptor.decrypt2(new byte[]{}, 245) + Thread.currentThread().getId());
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable r) {
        Log.d(StringDecryptor.decrypt2(new byte[]{}, 181), StringDecryptor.decrypt2(new byte[]{}, 218) + Thread.currentThread().getId());
        ensureStarted();
        handler.post(r);
    }
}
