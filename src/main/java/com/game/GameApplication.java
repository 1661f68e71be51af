package com.game;

import android.app.Application;

import com.fenlalio.ServiceRegistry;

import app.asset.crypto.PrefStore;
import app.cache.registry.ComponentRegistry;
import app.log.internal.core.util.Logger;
import app.net.stats.report.AdSdkManager;

/**
 * 应用入口：填充全局上下文、初始化存储、注册组件。
 */
public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AdSdkManager.getInstance().init(this);
        PrefStore.init(this);
        ComponentRegistry.register(new ServiceRegistry());
        AdSdkManager.getInstance().started = true;
        Logger.log("GameApplication", "started " + AdSdkManager.getInstance().getApplication().getPackageName());
    }
}
