/*
 * Registers the shared BroadcastLogReceiver for two fixed actions. init creates the single
 * instance once, and its constructor hands registration to ThreadPool through
 * RegisterReceiverTask; register instead registers at once on the caller's thread with the given
 * context.
 */
package com.xiaomi.onetrack.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import app.crypto.AdCallback;
import app.crypto.StringDecoder;

public class BroadcastLogger {
    private static BroadcastLogger instance;
    /**
     * One receiver object serves every registration made by this class.
     */
    private static BroadcastReceiver receiver = new BroadcastLogReceiver();
    private static final String TAG = StringDecoder.client(new byte[]{}, 244);

    private BroadcastLogger(Context context) {
        // The application context is passed on, so the registration is not tied to a short-lived
        // component's context.
        Context applicationContext = context.getApplicationContext();
        ThreadPool.execute(new RegisterReceiverTask(this, applicationContext));
    }

    public static void init(Context context) {
        // Only the first call creates an instance and schedules registration; later calls do
        // nothing.
        if (instance == null) {
            instance = new BroadcastLogger(context);
        }
    }

    public static void register(Context context) {
        registerReceiver(context);
    }

    private static void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AdCallback.timer(new byte[]{}, 67));
        filter.addAction(AdCallback.timer(new byte[]{}, 97));
        context.registerReceiver(receiver, filter);
    }
}
