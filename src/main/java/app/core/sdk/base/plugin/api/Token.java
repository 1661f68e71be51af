/*
 * A plugin config loader: init with an app id, then load by priority with a callback.
 */
package app.core.sdk.base.plugin.api;

import android.content.Context;

import app.core.sdk.base.plugin.callback.LoadCallback;

/**
 * 插件配置加载器。
 */
public interface Token {
    void init(Context context, String appId);

    void load(int priority, LoadCallback callback);

    void report(boolean flag, String info);
}
