package com.game;

import android.app.Application;
import android.content.Context;

import com.fenlalio.ServiceRegistry;

import app.asset.crypto.PrefStore;
import app.cache.registry.ComponentRegistry;
import app.config.remote2.AppConfig;
import app.device.info.LifecycleForwarder;
import app.log.internal.core.util.Logger;
import app.net.stats.report.AdSdkManager;
import app.sdk.channel.builder.view.hooks.AdManager;

/**
 * 应用入口：填充全局上下文、初始化存储与配置、注册组件，并把应用生命周期转给生命周期中枢。
 */
public class GameApplication extends Application {
    private final AdManager hooks = new LifecycleForwarder();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AdSdkManager.getInstance().init(this);
        hooks.attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PrefStore.init(this);
        ComponentRegistry.register(new ServiceRegistry());
        AppConfig.getInstance().init(this);
        hooks.onApplicationCreated(this);
        AdSdkManager.getInstance().started = true;
        Logger.log("GameApplication", "started " + AdSdkManager.getInstance().getApplication().getPackageName());
    }
}
