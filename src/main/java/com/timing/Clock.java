/*
 * Returns the time value given by AdSource.getInstance().elapsedRealtime().
 */
package com.timing;

import app.asset.crypto.AdSource;

/**
 * 计时时钟：开机以来的毫秒数，不受系统时间修改影响。
 */
public final class Clock {

    public static long now() {
        return AdSource.getInstance().elapsedRealtime();
    }
}
