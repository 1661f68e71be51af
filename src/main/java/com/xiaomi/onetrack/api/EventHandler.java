/*
 * Callback the host app implements to receive each replayed event as a name and a data string.
 */
package com.xiaomi.onetrack.api;

/**
 * 宿主应用对回放事件的处理。
 */
public interface EventHandler {
    void handle(String name, String data);
}
