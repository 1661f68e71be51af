/*
 * Receiver whose onReceive only posts an ActionTask, built from this receiver and the received
 * intent, to the background worker.
 */
package com.xiaomi.onetrack.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 上传请求的广播：在后台按动作上传。
 */
public class SyncService extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        BackgroundWorker.post(new ActionTask(this, intent));
    }
}
