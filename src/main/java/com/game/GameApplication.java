/*
 * Application subclass that runs startup in two phases. attachBaseContext initializes
 * AdSdkManager, registers two component sets, passes attach to the LifecycleForwarder and calls
 * onAttach on each SDK initializer in ascending getOrder. onCreate then initializes PrefStore, the
 * analytics bridge, OneTrack's AppContext and EventCache, and AppConfig. It passes on the create
 * event, runs initWith on the initializers in that same order, and finally marks AdSdkManager as
 * started.
 */
package com.game;

import android.app.Application;
import android.content.Context;

import com.fenbetia.i.SdkInitializer;
import com.fenlalio.ServiceRegistry;
import com.welnofen.ComponentProvider;
import com.talmetec.bridge.AnalyticsBridge;
import com.xiaomi.onetrack.cache.EventCache;
import com.xiaomi.onetrack.core.AppContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.asset.crypto.PrefStore;
import app.asset.crypto.SdkCore;
import app.cache.core.BehaviorTracker;
import app.cache.registry.ComponentRegistry;
import app.config.remote2.AppConfig;
import app.device.info.LifecycleForwarder;
import app.log.internal.core.util.Logger;
import app.net.stats.report.AdSdkManager;
import app.sdk.channel.builder.view.hooks.AdManager;

/**
 * 应用入口：填充全局上下文、初始化存储与配置、注册组件与统计通道、启动 OneTrack，并把应用生命周期转给生命周期中枢
 * 和各 SDK 初始化插件（按 getOrder 排序）。
 */
public class GameApplication extends Application {
    /** SDK 初始化插件 */
    public static final List<SdkInitializer> initializers = new ArrayList<>();

    /**
     * Declared as AdManager but holding a LifecycleForwarder, which receives both the attach and
     * create events.
     */
    private final AdManager hooks = new LifecycleForwarder();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AdSdkManager.getInstance().init(this);
        // the ad manager loads its sources at attach: their components are registered first
        ComponentRegistry.register(new ServiceRegistry());
        ComponentRegistry.register(new ComponentProvider());
        hooks.attachBaseContext(this, base);
        // Sorts the shared static list in place, once, and the onCreate loop reuses this order.
        // Collections.sort is stable, so initializers with equal getOrder keep the order they were
        // added. Entries added after this point are neither sorted nor attached.
        Collections.sort(initializers, Comparator.comparingInt(SdkInitializer::getOrder));
        for (SdkInitializer initializer : initializers) {
            initializer.onAttach(this);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PrefStore.init(this);
        BehaviorTracker.getInstance().addBridge(new AnalyticsBridge());
        // The OneTrack app id comes from the manifest meta-data key onetrack.app_id.
        AppContext.init(this, SdkCore.getMetaData(this, "onetrack.app_id"));
        EventCache.init(this);
        AppConfig.getInstance().init(this);
        hooks.onApplicationCreated(this);
        for (SdkInitializer initializer : initializers) {
            initializer.initWith(this, getBaseContext());
            // The flag is set only after initWith returns. If one throws, that initializer and all
            // later ones stay unmarked, and started below is never set.
            initializer.initialized = true;
        }
        AdSdkManager.getInstance().started = true;
        Logger.log("GameApplication", "started " + AdSdkManager.getInstance().getApplication().getPackageName());
    }
}
