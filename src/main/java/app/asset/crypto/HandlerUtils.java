/*
 * Runs tasks on the main thread through one Handler bound to the main Looper. post and postDelayed
 * always queue the task. runOnMain, and its alias runOnMainThread, runs the task inline when the
 * caller is already on the main thread.
 */
package app.asset.crypto;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程投递。
 */
public final class HandlerUtils {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    /** 已在主线程时立即执行，否则投递到主线程 */
    public static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        runOnMain(runnable);
    }
}
