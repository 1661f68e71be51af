/*
 * Runnable that calls ConfigManager.loadConfiguration on the thread that runs it.
 */
package com.xiaomi.onetrack.config;

/**
 * 在后台更新全局配置。
 */
public class ConfigFetchTask implements Runnable {

    @Override
    public void run() {
        ConfigManager.loadConfiguration();
    }
}
