/*
 * Receiver that handles every broadcast it is registered for by posting a StartupTask, built with
 * this receiver, to the background worker.
 */
package com.xiaomi.onetrack.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 网络变化：重新安排各优先级的上传。
 */
public class NetworkReceiver extends BroadcastReceiver {
    public final RetryScheduler retryScheduler;

    public NetworkReceiver(RetryScheduler retryScheduler) {
        this.retryScheduler = retryScheduler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Passing this receiver gives the task access to the public retryScheduler field, and
        // posting keeps the rescheduling work out of onReceive.
        BackgroundWorker.post(new StartupTask(this));
    }
}
