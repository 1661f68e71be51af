/*
 * Writes an event to Logger under the EventLogger tag as its name, a space and the map's toString,
 * for example "login {id=1}".
 */
package com.talmetec;

import java.util.Map;

import app.log.internal.core.util.Logger;

/**
 * 第二路事件输出：写入日志。
 */
public final class EventLogger {

    public static void log(String name, Map<String, Object> params) {
        Logger.log("EventLogger", name + " " + params);
    }
}
