/*
 * Singleton whose getOaid ignores the context and returns an empty string on every call.
 */
package com.xiaomi.onetrack.util.oaid;

import android.content.Context;

/**
 * 匿名设备标识（OAID）：由设备厂商的 OAID 服务提供；这里没有该服务，OAID 为空串。
 */
public class OaidManager {
    private static final OaidManager instance = new OaidManager();

    public static OaidManager getInstance() {
        return instance;
    }

    public String getOaid(Context context) {
        return "";
    }
}
