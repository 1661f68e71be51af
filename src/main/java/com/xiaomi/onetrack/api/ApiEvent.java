/*
 * Immutable value object for one event passed in through the API. All six fields are set once in
 * the constructor and only read through getters. versionCode is kept as a String, and no field is
 * checked for null.
 */
package com.xiaomi.onetrack.api;

/**
 * 由接口传入的事件：名称、时间、appId、渠道与版本。
 */
public class ApiEvent {
    private final String name;
    /**
     * The unit of time is set by whoever builds the event; nothing here converts it.
     */
    private final long time;
    private final String appId;
    private final String channel;
    private final String versionName;
    private final String versionCode;

    public ApiEvent(String name, long time, String appId, String channel, String versionName, String versionCode) {
        this.name = name;
        this.time = time;
        this.appId = appId;
        this.channel = channel;
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionCode() {
        return versionCode;
    }
}
