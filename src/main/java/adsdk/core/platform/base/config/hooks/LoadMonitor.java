/*
 * Single-method observer called with no arguments.
 */
package adsdk.core.platform.base.config.hooks;

/**
 * 广告源加载的观察者。
 */
public interface LoadMonitor {
    void onLoad();
}
