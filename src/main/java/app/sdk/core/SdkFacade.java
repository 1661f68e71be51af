/*
 * Pairs an ad request with a settings reader. The shared instance wraps a null request and reads
 * application meta-data through SdkCore.
 */
package app.sdk.core;

import ad.manager.AdData;

import app.asset.crypto.SdkCore;
import app.net.stats.report.AdSdkManager;

/**
 * SDK 门面：共享实例读取清单中 application 的 meta-data 设置；其他实例代表一个广告请求（模板广告的注册项）。
 */
public class SdkFacade {
    private static final SdkFacade instance = new SdkFacade(null);

    private final AdData config;

    public SdkFacade(AdData config) {
        this.config = config;
    }

    /** @return 该门面代表的广告请求 */
    public AdData getConfig() {
        return config;
    }

    public static SdkFacade sharedInstance() {
        return instance;
    }

    /** @return 设置值；没有时为空串 */
    public String readSetting(String name) {
        // Requires AdSdkManager.init to have run, since the Application comes from there.
        return SdkCore.getMetaData(AdSdkManager.getInstance().getApplication(), name);
    }
}
