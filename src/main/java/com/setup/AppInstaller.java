/*
 * Returns the package's channel. ChannelReader reads it using the Application held by
 * AdSdkManager, which GameApplication passes to AdSdkManager.init in attachBaseContext.
 */
package com.setup;

import app.net.stats.report.AdSdkManager;
import app.sdk.core.channel.ChannelReader;

/**
 * 安装信息。
 */
public final class AppInstaller {

    /** @return 安装包的渠道号 */
    public static String getDeviceKey() {
        return ChannelReader.getInstance().getChannel(AdSdkManager.getInstance().getApplication());
    }
}
