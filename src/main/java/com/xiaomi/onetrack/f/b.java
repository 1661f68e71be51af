package com.xiaomi.onetrack.f;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.api.ApiEvent;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.util.CommonUtil;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.AdCallback;
import app.crypto.StringDecoder;

public class b {
    public static final int a_4 = 0;
    public static final int b_4 = 1;
    public static final int c_3 = 2;
    private static final String d = null;
    private long e;
    private String f;
    private String g;
    private String h_2;
    private int i;
    private JSONObject j;
    private long k;

    // Used by the builder; the second argument is unused.
    public b(a builder, c marker) {
        this(builder);
    }

    public void a(long value) {
        this.e = value;
    }

    public long b() {
        return e;
    }

    public String c() {
        return f;
    }

    public String d() {
        return g;
    }

    public String e() {
        return h_2;
    }

    public int f() {
        return i;
    }

    public JSONObject g() {
        return j;
    }

    public long h() {
        return k;
    }

    // Valid when the payload holds both required keys and both names are set.
    public boolean i() {
        try {
            JSONObject payload = this.j;
            if (payload != null && payload.has(StringDecoder.client(new byte[]{}, 154))
                    && this.j.has(AdCallback.timer(new byte[]{}, 117))
                    && !TextUtils.isEmpty(f) && !TextUtils.isEmpty(g)) {
                return true;
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.client(new byte[]{}, 196), AdCallback.timer(new byte[]{}, 5), e);
        }
        return false;
    }

    public b() {
    }

    public void a(String value) {
        this.f = value;
    }

    public void b(String value) {
        this.g = value;
    }

    public void c(String value) {
        this.h_2 = value;
    }

    private b(a builder) {
        e = a.a(builder);
        f = a.b(builder);
        g = a.c(builder);
        h_2 = a.d(builder);
        i = a.e(builder);
        j = a.f(builder);
        k = a.g(builder);
    }

    public void a(int value) {
        this.i = value;
    }

    public void b(JSONObject value) {
        this.j = value;
    }

    public static JSONObject a(String eventName, Configuration configuration, OneTrack.IEventHook hook, OneTrack.PropertyProvider provider,
            boolean restricted, boolean adEvent) throws JSONException {
        return a(eventName, configuration, hook, "", provider, restricted, adEvent);
    }

    public void b(long value) {
        this.k = value;
    }

    public static JSONObject a(String eventName, Configuration configuration, OneTrack.IEventHook hook,
            String pluginId, OneTrack.PropertyProvider provider, boolean restricted, boolean adEvent) throws JSONException {
        JSONObject object = new JSONObject();
        Context context = AppContext.getContext();
        object.put(b_2.a, eventName);
        if (!restricted) {
            if (CommonUtil.hasRegionOverride() ? CommonUtil.isInternationalRegion() : configuration.isInternational()) {
                if (hook != null && hook.isRecommendEvent(eventName)) {
                    String recommendId = DeviceUtil.getGaid(context);
                    if (!TextUtils.isEmpty(recommendId)) {
                        object.put(b_2.e, recommendId);
                    }
                }
            } else {
                String deviceId = DeviceUtil.getImei1Hash1(context);
                object.put(b_2.b, deviceId);
                object.put(b_2.c, OaidManager.getInstance().getOaid(context));
            }
            object.put(b_2.g, CommonUtil.getInstanceId());
            a(object, configuration, pluginId);
            a(object, context);
            object.put(b_2.z, CommonUtil.getDeviceId());
        }
        object.put(b_2.h, DeviceUtil.getModel());
        object.put(b_2.i, DeviceUtil.getManufacturer());
        object.put(b_2.j, AdCallback.timer(new byte[]{}, 242));
        object.put(b_2.k, CommonUtil.getBrand());
        object.put(b_2.l, CommonUtil.getLocale());
        object.put(b_2.m, CommonUtil.getChannel());
        object.put(b_2.o, AppContext.getAppId());
        object.put(b_2.r, System.currentTimeMillis());
        object.put(b_2.s, CommonUtil.getOsVersion());
        object.put(b_2.t, NetworkUtils.getNetworkType(context).toString());
        object.put(b_2.u, String.valueOf(CommonUtil.isMiui()));
        object.put(b_2.w, AdCallback.timer(new byte[]{}, 28));
        if (adEvent) {
            object.put(b_2.n, configuration.getAdEventAppId());
        } else {
            object.put(b_2.n, configuration.getAppId());
        }
        object.put(b_2.F, adEvent);
        object.put(b_2.p, AppContext.getAppVersion());
        String channel = !TextUtils.isEmpty(configuration.getChannel()) ? configuration.getChannel()
                : StringDecoder.client(new byte[]{}, 174);
        object.put(b_2.q, channel);
        String type = (configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP).getType();
        object.put(b_2.A, type);
        object.put(b_2.B, CommonUtil.formatDate(AppInfo.getLastEventTime()));
        if (Logger.debugMode) {
            object.put(b_2.C, true);
        }
        object.put(b_2.D, provider.getProperties());
        object.put(b_2.E, DeviceUtil.getMarketName());
        object.put(b_2.G, restricted);
        return object;
    }

    public static JSONObject a(ApiEvent event, Configuration configuration,
            OneTrack.IEventHook hook, OneTrack.PropertyProvider provider, boolean restricted, boolean adEvent) throws JSONException {
        JSONObject object = new JSONObject();
        Context context = AppContext.getContext();
        object.put(b_2.a, event.getName());
        if (!restricted) {
            if (CommonUtil.hasRegionOverride() ? CommonUtil.isInternationalRegion() : configuration.isInternational()) {
                if (hook != null && hook.isRecommendEvent(event.getName())) {
                    String recommendId = DeviceUtil.getGaid(context);
                    if (!TextUtils.isEmpty(recommendId)) {
                        object.put(b_2.e, recommendId);
                    }
                }
            } else {
                String deviceId = DeviceUtil.getImei1Hash1(context);
                object.put(b_2.b, deviceId);
                object.put(b_2.c, OaidManager.getInstance().getOaid(context));
            }
            object.put(b_2.g, CommonUtil.getInstanceId());
            object.put(b_2.v, configuration.getPluginId());
            if (!TextUtils.isEmpty(event.getVersionName()) && !TextUtils.isEmpty(event.getVersionCode())) {
                object.put(b_2.x, event.getVersionName());
                object.put(b_2.y, event.getVersionCode());
            }
            object.put(b_2.z, CommonUtil.getDeviceId());
        }
        object.put(b_2.F, adEvent);
        object.put(b_2.h, DeviceUtil.getModel());
        object.put(b_2.i, DeviceUtil.getManufacturer());
        object.put(b_2.j, StringDecoder.client(new byte[]{}, 60));
        object.put(b_2.k, CommonUtil.getBrand());
        object.put(b_2.l, CommonUtil.getLocale());
        object.put(b_2.m, CommonUtil.getChannel());
        object.put(b_2.o, AppContext.getAppId());
        object.put(b_2.r, event.getTime());
        object.put(b_2.s, CommonUtil.getOsVersion());
        object.put(b_2.t, NetworkUtils.getNetworkType(context).toString());
        object.put(b_2.u, String.valueOf(CommonUtil.isMiui()));
        object.put(b_2.w, StringDecoder.client(new byte[]{}, 122));
        object.put(b_2.n, event.getAppId());
        object.put(b_2.p, AppContext.getAppVersion());
        String channel = !TextUtils.isEmpty(event.getChannel()) ? event.getChannel()
                : StringDecoder.client(new byte[]{}, 163);
        object.put(b_2.q, channel);
        String type = (configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP).getType();
        object.put(b_2.A, type);
        object.put(b_2.B, CommonUtil.formatDate(AppInfo.getLastEventTime()));
        if (Logger.debugMode) {
            object.put(b_2.C, true);
        }
        object.put(b_2.D, provider.getProperties());
        object.put(b_2.E, DeviceUtil.getMarketName());
        object.put(b_2.G, restricted);
        object.put(b_2.I, StringDecoder.client(new byte[]{}, 32));
        return object;
    }

    private static void a(JSONObject object, Context context) throws JSONException {
        String appVersion = AppContext.getAppVersion();
        String appVersionName = AppContext.getAppVersionCode();
        if (!TextUtils.isEmpty(appVersion) && !TextUtils.isEmpty(appVersionName)) {
            object.put(b_2.x, appVersion);
            object.put(b_2.y, appVersionName);
        }
    }

    private static void a(JSONObject object, Configuration configuration, String pluginId) throws JSONException {
        if (!TextUtils.isEmpty(pluginId)) {
            object.put(b_2.v, pluginId);
        } else {
            object.put(b_2.v, configuration.getPluginId());
        }
    }

    public static class b_2 {
        public static String a = StringDecoder.client(new byte[]{}, 195);
        public static String b = StringDecoder.client(new byte[]{}, 160);
        public static String c = StringDecoder.client(new byte[]{}, 114);
        public static String d = StringDecoder.client(new byte[]{}, 124);
        public static String e = AdCallback.timer(new byte[]{}, 126);
        public static String f = StringDecoder.client(new byte[]{}, 191);
        public static String g = AdCallback.timer(new byte[]{}, 36);
        public static String h = StringDecoder.client(new byte[]{}, 2);
        public static String i = StringDecoder.client(new byte[]{}, 142);
        public static String j = AdCallback.timer(new byte[]{}, 254);
        public static String k = StringDecoder.client(new byte[]{}, 87);
        public static String l = AdCallback.timer(new byte[]{}, 254);
        public static String m = StringDecoder.client(new byte[]{}, 98);
        public static String n = AdCallback.timer(new byte[]{}, 73);
        public static String o = AdCallback.timer(new byte[]{}, 84);
        public static String p = AdCallback.timer(new byte[]{}, 151);
        public static String q = AdCallback.timer(new byte[]{}, 1);
        public static String r = AdCallback.timer(new byte[]{}, 189);
        public static String s = StringDecoder.client(new byte[]{}, 110);
        public static String t = AdCallback.timer(new byte[]{}, 15);
        public static String u = StringDecoder.client(new byte[]{}, 26);
        public static String v = AdCallback.timer(new byte[]{}, 188);
        public static String w = StringDecoder.client(new byte[]{}, 239);
        public static String x = StringDecoder.client(new byte[]{}, 142);
        public static String y = AdCallback.timer(new byte[]{}, 213);
        public static String z = AdCallback.timer(new byte[]{}, 30);
        public static String A = AdCallback.timer(new byte[]{}, 134);
        public static String B = StringDecoder.client(new byte[]{}, 121);
        public static String C = StringDecoder.client(new byte[]{}, 211);
        public static String D = StringDecoder.client(new byte[]{}, 75);
        public static String E = AdCallback.timer(new byte[]{}, 222);
        public static String F = AdCallback.timer(new byte[]{}, 177);
        public static String G = AdCallback.timer(new byte[]{}, 106);
        public static String H = AdCallback.timer(new byte[]{}, 42);
        public static String I = StringDecoder.client(new byte[]{}, 190);
    }

    public static class a {
        private long a;
        private String b;
        private String c;
        private String d;
        private int e;
        private JSONObject f;
        private long g;

        public static long a(a builder) {
            return builder.a;
        }

        public static String b(a builder) {
            return builder.b;
        }

        public static String c(a builder) {
            return builder.c;
        }

        public static String d(a builder) {
            return builder.d;
        }

        public static int e(a builder) {
            return builder.e;
        }

        public static JSONObject f(a builder) {
            return builder.f;
        }

        public static long g(a builder) {
            return builder.g;
        }

        public a a(long value) {
            a = value;
            return this;
        }

        public a b(String value) {
            c = value;
            return this;
        }

        public a c(String value) {
            d = value;
            return this;
        }

        public a a(String value) {
            b = value;
            return this;
        }

        public a b(long value) {
            this.g = value;
            return this;
        }

        public a a(int value) {
            this.e = value;
            return this;
        }

        public a a(JSONObject value) {
            this.f = value;
            return this;
        }

        public b a() {
            return new b(this, null);
        }
    }
}
