package app.core.sdk.base.plugin.callback;

/**
 * 插件配置加载完成的回调。
 */
public interface LoadCallback {
}
