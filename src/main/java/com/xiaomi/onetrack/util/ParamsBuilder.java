/*
 * Resolves one base address for event upload and config requests, then builds the three endpoint
 * URLs from it by appending a fixed path. On first use, server() fills the shared field from the
 * manifest meta-data entry, or falls back to the default. updateConfig can later replace the field
 * with a non-empty value. Both methods are synchronized on the singleton, so a replacement and a
 * first lookup cannot interleave.
 */
package com.xiaomi.onetrack.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.xiaomi.onetrack.core.AppContext;

import org.json.JSONObject;

/**
 * OneTrack 服务地址：来自应用清单的 meta-data "onetrack.server"（指向本机），全局配置可覆盖。
 */
public final class ParamsBuilder {
    public static final String META_SERVER = "onetrack.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8090";

    private static final ParamsBuilder instance = new ParamsBuilder();

    private String server;

    public static ParamsBuilder getInstance() {
        return instance;
    }

    /**
     * The default is assigned before the lookup, so a missing entry or a thrown exception still
     * leaves a usable address. Later calls skip the lookup because the field is no longer null.
     */
    private synchronized String server() {
        if (server == null) {
            server = DEFAULT_SERVER;
            try {
                ApplicationInfo info = AppContext.getContext().getPackageManager().getApplicationInfo(
                        AppContext.getContext().getPackageName(), PackageManager.GET_META_DATA);
                Bundle meta = info.metaData;
                if (meta != null && meta.getString(META_SERVER) != null) {
                    server = meta.getString(META_SERVER);
                }
            } catch (Exception e) {
                Logger.warn("ParamsBuilder", "no server setting: " + e);
            }
        }
        return server;
    }

    /** 事件上传（及上传密钥）的地址 */
    public String getServerUrl() {
        return server() + "/track/upload";
    }

    /** 全局配置的地址 */
    public String getBaseUrl() {
        return server() + "/track/config";
    }

    /** 单个事件配置的地址 */
    public String build() {
        return server() + "/track/event_config";
    }

    /** 服务端给出的新地址（"server"）取代现有的 */
    public synchronized void updateConfig(JSONObject params) {
        // An absent or empty "server" value keeps the current address. Because server() reads the
        // manifest only while the field is null, an update made before the first URL call means
        // the manifest entry is never consulted.
        if (params != null && params.optString("server", "").length() > 0) {
            server = params.optString("server");
        }
    }
}
