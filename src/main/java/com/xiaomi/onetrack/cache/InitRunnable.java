/*
 * Runnable that marks a retry scheduler as running; compareAndSet changes the flag only from false
 * to true, so later runs change nothing.
 */
package com.xiaomi.onetrack.cache;

/**
 * 上传调度的启动：只在第一次启动时记下已在运行。
 */
public class InitRunnable implements Runnable {
    private final RetryScheduler retryScheduler;

    public InitRunnable(RetryScheduler retryScheduler) {
        this.retryScheduler = retryScheduler;
    }

    @Override
    public void run() {
        RetryScheduler.getRunning(retryScheduler).compareAndSet(false, true);
    }
}
