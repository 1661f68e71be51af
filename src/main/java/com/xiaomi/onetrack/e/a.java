package com.xiaomi.onetrack.e;

import com.xiaomi.onetrack.config.ConfigManager2;
import com.xiaomi.onetrack.util.Logger;

import org.json.JSONObject;

import app.crypto.AdCallback;
import app.crypto.StringDecoder;

public class a extends com.xiaomi.onetrack.f.b {
    private static final String d = null;

    public a(String eventName, String appId, String category, String payload) {
        try {
            a(eventName);
            c(category);
            b(appId);
            b(System.currentTimeMillis());
            b(new JSONObject(payload));
            a(ConfigManager2.getInstance().getInt(eventName, category, StringDecoder.client(new byte[]{}, 216), 1));
        } catch (Exception e) {
            Logger.error(StringDecoder.client(new byte[]{}, 70), AdCallback.timer(new byte[]{}, 194) + e.toString());
        }
    }
}
