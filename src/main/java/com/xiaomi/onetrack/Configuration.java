/*
 * Immutable OneTrack settings, all fixed in the constructor and exposed through getters. Nothing
 * is validated, so nulls pass through as given. The mode is one of OneTrack.Mode's app, plugin or
 * sdk values.
 */
package com.xiaomi.onetrack;

/**
 * OneTrack 的配置：appId、广告事件的 appId、渠道、运行模式、插件 id，以及是否为海外版。
 */
public class Configuration {
    private final String appId;
    private final String adEventAppId;
    private final String channel;
    private final OneTrack.Mode mode;
    private final String pluginId;
    private final boolean international;

    public Configuration(String appId, String adEventAppId, String channel, OneTrack.Mode mode, String pluginId,
            boolean international) {
        this.appId = appId;
        this.adEventAppId = adEventAppId;
        this.channel = channel;
        this.mode = mode;
        this.pluginId = pluginId;
        this.international = international;
    }

    public String getAppId() {
        return appId;
    }

    public String getAdEventAppId() {
        return adEventAppId;
    }

    public String getChannel() {
        return channel;
    }

    public OneTrack.Mode getMode() {
        return mode;
    }

    public String getPluginId() {
        return pluginId;
    }

    public boolean isInternational() {
        return international;
    }
}
