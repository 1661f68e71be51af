/*
 * A filter that can be refreshed, switched on or off, and asked about a status.
 */
package adsdk.core.platform.base.config.hooks;

/**
 * 广告过滤：开启时按状态拦截广告。
 */
public interface AdFilter {
    void refresh();

    boolean isEnabled();

    boolean isBlocked(String status);
}
