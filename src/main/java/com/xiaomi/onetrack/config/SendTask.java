/*
 * Runnable that enqueues one key's config request at once, without touching the pending-key set.
 */
package com.xiaomi.onetrack.config;

/**
 * 在后台请求一个事件的配置。
 */
public class SendTask implements Runnable {
    private final String key;

    public SendTask(String key) {
        this.key = key;
    }

    @Override
    public void run() {
        DelayedSender.enqueue(key);
    }
}
