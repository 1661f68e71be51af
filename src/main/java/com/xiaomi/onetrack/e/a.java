package com.xiaomi.onetrack.e;

import com.xiaomi.onetrack.config.h;
import com.xiaomi.onetrack.util.p;

import org.json.JSONObject;

import app.crypto.crypto.strings.strings.AdCallback;
import app.crypto.crypto.strings.strings.StringDecoder;

public class a extends com.xiaomi.onetrack.f.b {
    private static final String d = null;

    public a(String eventName, String appId, String category, String payload) {
        try {
            a(eventName);
            c(category);
            b(appId);
            b(System.currentTimeMillis());
            b(new JSONObject(payload));
            a(h.a().a(eventName, category, StringDecoder.client(new byte[]{}, 216), 1));
        } catch (Exception e) {
            p.b(StringDecoder.client(new byte[]{}, 70), AdCallback.timer(new byte[]{}, 194) + e.toString());
        }
    }
}
