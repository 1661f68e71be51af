package app.sdk.core;

import app.asset.crypto.SdkCore;
import app.net.stats.report.AdSdkManager;

/**
 * SDK 设置：读取清单中 application 的 meta-data。
 */
public class SdkFacade {
    private static final SdkFacade instance = new SdkFacade();

    public static SdkFacade sharedInstance() {
        return instance;
    }

    /** @return 设置值；没有时为空串 */
    public String readSetting(String name) {
        return SdkCore.getMetaData(AdSdkManager.getInstance().getApplication(), name);
    }
}
