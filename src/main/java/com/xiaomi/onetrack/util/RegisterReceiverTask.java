/*
 * Runnable that registers the broadcast logger's receiver with the stored context, so the
 * registration can be handed to an executor.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;

/**
 * 在后台为广播日志 BroadcastLogger 注册接收者。
 */
public class RegisterReceiverTask implements Runnable {
    private final BroadcastLogger owner;
    private final Context context;

    public RegisterReceiverTask(BroadcastLogger owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        BroadcastLogger.register(context);
    }
}
