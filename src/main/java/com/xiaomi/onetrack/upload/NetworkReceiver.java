/*
 * Receiver that, for any broadcast it gets, posts an empty MSG_UPLOAD message to the scheduler's
 * handler, so the upload check runs on that handler's thread instead of in onReceive.
 */
package com.xiaomi.onetrack.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 网络变化：让调度器在联网时发送第三方地址。
 */
public class NetworkReceiver extends BroadcastReceiver {
    private final UploadScheduler scheduler;

    public NetworkReceiver(UploadScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // re-check the connection and schedule the upload
        UploadScheduler.getHandler(scheduler).sendEmptyMessage(UploadScheduler.MSG_UPLOAD);
    }
}
