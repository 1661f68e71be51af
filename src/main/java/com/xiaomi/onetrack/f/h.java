package com.xiaomi.onetrack.f;

import android.content.Context;

/**
 * 在后台为广播日志 g 注册接收者。
 */
public class h implements Runnable {
    private final g owner;
    private final Context context;

    public h(g owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        g.b(context);
    }
}
