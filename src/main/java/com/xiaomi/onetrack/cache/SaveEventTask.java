/*
 * Runnable that carries one event's name and data to EventCache2.saveEvent, so the write happens
 * on whichever thread runs it.
 */
package com.xiaomi.onetrack.cache;

/**
 * 在后台把事件写入文件日志。
 */
public class SaveEventTask implements Runnable {
    private final String name;
    private final String data;

    public SaveEventTask(String name, String data) {
        this.name = name;
        this.data = data;
    }

    @Override
    public void run() {
        EventCache2.saveEvent(name, data);
    }
}
