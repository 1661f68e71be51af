/*
 * Single-method hook; implementers do their setup in init.
 */
package adsdk.core.platform.base.config.hooks;

/**
 * 广告管理器启动时的钩子。
 */
public interface StartupHook {
    void init();
}
