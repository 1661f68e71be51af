/*
 * Runnable executed when a delayed config request for one key is due.
 */
package com.xiaomi.onetrack.config;

/**
 * 到时的事件配置请求：发出请求，然后清除等待标记。
 */
public class ParseTask implements Runnable {
    private final DelayedSender.SenderHandler handler;
    private final String key;

    public ParseTask(DelayedSender.SenderHandler handler, String key) {
        this.handler = handler;
        this.key = key;
    }

    @Override
    public void run() {
        DelayedSender.enqueue(key);
        // The key leaves the pending set only after enqueue, so it still counts as pending until
        // its request has been queued.
        DelayedSender.getPendingKeys().remove(key);
    }
}
