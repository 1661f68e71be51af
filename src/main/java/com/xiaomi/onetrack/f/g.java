package com.xiaomi.onetrack.f;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import app.crypto.AdCallback;
import app.crypto.StringDecoder;

public class g {
    private static g b;
    private static BroadcastReceiver c = new i();
    private static final String a = StringDecoder.client(new byte[]{}, 244);

    private g(Context context) {
        Context applicationContext = context.getApplicationContext();
        com.xiaomi.onetrack.util.ThreadPool.execute(new h(this, applicationContext));
    }

    public static void a(Context context) {
        if (b == null) {
            b = new g(context);
        }
    }

    public static void b(Context context) {
        c(context);
    }

    private static void c(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AdCallback.timer(new byte[]{}, 67));
        filter.addAction(AdCallback.timer(new byte[]{}, 97));
        context.registerReceiver(c, filter);
    }
}
