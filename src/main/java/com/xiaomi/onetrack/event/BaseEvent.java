/*
 * Event model plus the builder of the JSON header sent with events. An event is filled either
 * through its public setters or through Builder, whose build copies each field into a new
 * instance, and isValid checks that its payload and names are present. The two full buildHeader
 * methods assemble device, app and network fields from AppContext, CommonUtil, DeviceUtil,
 * NetworkUtils and AppInfo; one takes app values from the Configuration, the other from an
 * ApiEvent. The restricted flag drops every device and install identifier, and the region decides
 * between GAID on one side and IMEI hash plus OAID on the other.
 */
package com.xiaomi.onetrack.event;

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

public class BaseEvent {
    /**
     * Lower numbers mean higher priority; since 0 is PRIORITY_HIGH, an event whose priority is
     * never set counts as high priority.
     */
    public static final int PRIORITY_HIGH = 0;
    public static final int PRIORITY_NORMAL = 1;
    public static final int PRIORITY_LOW = 2;
    private static final String TAG = null;
    /**
     * Filled after construction through setId or Builder.setId; 0 until then.
     */
    private long id;
    private String eventName;
    private String appId;
    private String category;
    private int priority;
    private JSONObject payload;
    /**
     * Set only through setTime or Builder; CustomEvent stores System.currentTimeMillis() here when
     * it is constructed.
     */
    private long time;

    public void setId(long value) {
        this.id = value;
    }

    public long getId() {
        return id;
    }

    public String getEventName() {
        return eventName;
    }

    public String getAppId() {
        return appId;
    }

    public String getCategory() {
        return category;
    }

    public int getPriority() {
        return priority;
    }

    public JSONObject getPayload() {
        return payload;
    }

    public long getTime() {
        return time;
    }

    // Valid when the payload holds both required keys and both names are set.
    public boolean isValid() {
        // A null payload returns false before any key is looked up; any exception thrown during
        // the check is logged and also yields false.
        try {
            if (payload != null && payload.has(StringDecoder.client(new byte[]{}, 154))
                    && this.payload.has(AdCallback.timer(new byte[]{}, 117))
                    && !TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(appId)) {
                return true;
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.client(new byte[]{}, 196), AdCallback.timer(new byte[]{}, 5), e);
        }
        return false;
    }

    /**
     * Leaves every field at its default: null strings and payload, and 0 for id, time and
     * priority.
     */
    public BaseEvent() {
    }

    public void setEventName(String value) {
        this.eventName = value;
    }

    public void setAppId(String value) {
        this.appId = value;
    }

    public void setCategory(String value) {
        this.category = value;
    }

    /**
     * Used only by Builder.build; it copies each field, and the payload reference is shared with
     * the builder rather than copied.
     */
    private BaseEvent(Builder builder) {
        id = builder.id;
        eventName = builder.eventName;
        appId = builder.appId;
        category = builder.category;
        priority = builder.priority;
        payload = builder.payload;
        time = builder.time;
    }

    public void setPriority(int value) {
        this.priority = value;
    }

    public void setPayload(JSONObject value) {
        this.payload = value;
    }

    /**
     * Passing "" as the plugin id makes putPluginId fall back to the configuration's plugin id.
     */
    public static JSONObject buildHeader(String eventName, Configuration configuration, OneTrack.IEventHook hook, OneTrack.PropertyProvider provider,
            boolean restricted, boolean adEvent) throws JSONException {
        return buildHeader(eventName, configuration, hook, "", provider, restricted, adEvent);
    }

    public void setTime(long value) {
        this.time = value;
    }

    /**
     * Builds a fresh JSONObject on each call from current device and app state; provider must be
     * non-null, since getProperties is called on it without a check.
     */
    public static JSONObject buildHeader(String eventName, Configuration configuration, OneTrack.IEventHook hook,
            String pluginId, OneTrack.PropertyProvider provider, boolean restricted, boolean adEvent) throws JSONException {
        JSONObject object = new JSONObject();
        Context context = AppContext.getContext();
        object.put(Key.EVENT_NAME, eventName);
        // A restricted header skips this whole block: no GAID, IMEI hash, OAID, instance id,
        // plugin id, version pair or device id.
        if (!restricted) {
            // A region set in CommonUtil.regionInternational overrides the configuration: TRUE
            // counts as international, FALSE as domestic, and only null defers to
            // configuration.isInternational().
            if (CommonUtil.hasRegionOverride() ? CommonUtil.isInternationalRegion() : configuration.isInternational()) {
                // Internationally, GAID is added only for events the hook reports as recommend
                // events and only when it is non-empty; a null hook adds no GAID.
                if (hook != null && hook.isRecommendEvent(eventName)) {
                    String recommendId = DeviceUtil.getGaid(context);
                    if (!TextUtils.isEmpty(recommendId)) {
                        object.put(Key.GAID, recommendId);
                    }
                }
            } else {
                // Domestic headers carry the IMEI hash and OAID for every event, with no hook
                // check.
                String deviceId = DeviceUtil.getImei1Hash1(context);
                object.put(Key.IMEI_HASH, deviceId);
                // org.json removes the key when put gets a null value, so a null OAID leaves the
                // key out of the header.
                object.put(Key.OAID, OaidManager.getInstance().getOaid(context));
            }
            object.put(Key.INSTANCE_ID, CommonUtil.getInstanceId());
            // An explicit plugin id wins; an empty or null one uses the configuration's.
            putPluginId(object, configuration, pluginId);
            // The version pair is added only when both name and code are non-empty, so unreadable
            // package info omits both.
            putVersion(object, context);
            object.put(Key.DEVICE_ID, CommonUtil.getDeviceId());
        }
        object.put(Key.MODEL, DeviceUtil.getModel());
        object.put(Key.MANUFACTURER, DeviceUtil.getManufacturer());
        object.put(Key.j, AdCallback.timer(new byte[]{}, 242));
        object.put(Key.BRAND, CommonUtil.getBrand());
        object.put(Key.LOCALE, CommonUtil.getLocale());
        object.put(Key.INSTALL_CHANNEL, CommonUtil.getChannel());
        object.put(Key.CONTEXT_APP_ID, AppContext.getAppId());
        // The header time is the moment this header is built, not a time stored in any event.
        object.put(Key.TIME, System.currentTimeMillis());
        object.put(Key.OS_VERSION, CommonUtil.getOsVersion());
        // "NONE" when no network is connected.
        object.put(Key.NETWORK, NetworkUtils.getNetworkType(context).toString());
        // Stored as the string "true" or "false", not as a JSON boolean.
        object.put(Key.MIUI, String.valueOf(CommonUtil.isMiui()));
        object.put(Key.w, AdCallback.timer(new byte[]{}, 28));
        // Ad events report the configuration's ad-event app id under APP_ID; all others report its
        // regular app id.
        if (adEvent) {
            object.put(Key.APP_ID, configuration.getAdEventAppId());
        } else {
            object.put(Key.APP_ID, configuration.getAppId());
        }
        object.put(Key.AD_EVENT, adEvent);
        object.put(Key.APP_VERSION, AppContext.getAppVersion());
        // A null or empty configured channel falls back to a fixed string from
        // StringDecoder.client.
        String channel = !TextUtils.isEmpty(configuration.getChannel()) ? configuration.getChannel()
                : StringDecoder.client(new byte[]{}, 174);
        object.put(Key.CHANNEL, channel);
        // A null mode falls back to OneTrack.Mode.APP, so MODE is always written.
        String type = (configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP).getType();
        object.put(Key.MODE, type);
        // Formatted as yyyy-MM-dd in the default time zone; if no time was ever stored the value
        // is 0, which gives 1970-01-01 in UTC.
        object.put(Key.LAST_EVENT_DATE, CommonUtil.formatDate(AppInfo.getLastEventTime()));
        // The debug key appears only while Logger.debugMode is true and is never written as false.
        if (Logger.debugMode) {
            object.put(Key.DEBUG, true);
        }
        // Properties come from the provider on each call, so they reflect its state at build time.
        object.put(Key.PROPERTIES, provider.getProperties());
        object.put(Key.MARKET_NAME, DeviceUtil.getMarketName());
        object.put(Key.RESTRICTED, restricted);
        return object;
    }

    /**
     * Same layout as the Configuration-based overload, but event name, time, app id, channel and
     * version pair come from the event, plugin id always comes from the configuration, adEvent
     * only sets the AD_EVENT flag and does not pick the app id, and one more key, I, is added at
     * the end.
     */
    public static JSONObject buildHeader(ApiEvent event, Configuration configuration,
            OneTrack.IEventHook hook, OneTrack.PropertyProvider provider, boolean restricted, boolean adEvent) throws JSONException {
        JSONObject object = new JSONObject();
        Context context = AppContext.getContext();
        object.put(Key.EVENT_NAME, event.getName());
        if (!restricted) {
            if (CommonUtil.hasRegionOverride() ? CommonUtil.isInternationalRegion() : configuration.isInternational()) {
                if (hook != null && hook.isRecommendEvent(event.getName())) {
                    String recommendId = DeviceUtil.getGaid(context);
                    if (!TextUtils.isEmpty(recommendId)) {
                        object.put(Key.GAID, recommendId);
                    }
                }
            } else {
                String deviceId = DeviceUtil.getImei1Hash1(context);
                object.put(Key.IMEI_HASH, deviceId);
                object.put(Key.OAID, OaidManager.getInstance().getOaid(context));
            }
            object.put(Key.INSTANCE_ID, CommonUtil.getInstanceId());
            object.put(Key.PLUGIN_ID, configuration.getPluginId());
            // Only the event's own version pair is used, and only when both parts are non-empty;
            // AppContext's version is not a fallback here.
            if (!TextUtils.isEmpty(event.getVersionName()) && !TextUtils.isEmpty(event.getVersionCode())) {
                object.put(Key.VERSION_NAME, event.getVersionName());
                object.put(Key.VERSION_CODE, event.getVersionCode());
            }
            object.put(Key.DEVICE_ID, CommonUtil.getDeviceId());
        }
        object.put(Key.AD_EVENT, adEvent);
        object.put(Key.MODEL, DeviceUtil.getModel());
        object.put(Key.MANUFACTURER, DeviceUtil.getManufacturer());
        object.put(Key.j, StringDecoder.client(new byte[]{}, 60));
        object.put(Key.BRAND, CommonUtil.getBrand());
        object.put(Key.LOCALE, CommonUtil.getLocale());
        object.put(Key.INSTALL_CHANNEL, CommonUtil.getChannel());
        object.put(Key.CONTEXT_APP_ID, AppContext.getAppId());
        // Uses the time stored in the event, unlike the other overload, which stamps the build
        // time.
        object.put(Key.TIME, event.getTime());
        object.put(Key.OS_VERSION, CommonUtil.getOsVersion());
        object.put(Key.NETWORK, NetworkUtils.getNetworkType(context).toString());
        object.put(Key.MIUI, String.valueOf(CommonUtil.isMiui()));
        object.put(Key.w, StringDecoder.client(new byte[]{}, 122));
        // APP_ID comes from the event whatever adEvent is.
        object.put(Key.APP_ID, event.getAppId());
        object.put(Key.APP_VERSION, AppContext.getAppVersion());
        // A null or empty event channel falls back to a fixed string from StringDecoder.client.
        String channel = !TextUtils.isEmpty(event.getChannel()) ? event.getChannel()
                : StringDecoder.client(new byte[]{}, 163);
        object.put(Key.CHANNEL, channel);
        String type = (configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP).getType();
        object.put(Key.MODE, type);
        object.put(Key.LAST_EVENT_DATE, CommonUtil.formatDate(AppInfo.getLastEventTime()));
        if (Logger.debugMode) {
            object.put(Key.DEBUG, true);
        }
        object.put(Key.PROPERTIES, provider.getProperties());
        object.put(Key.MARKET_NAME, DeviceUtil.getMarketName());
        object.put(Key.RESTRICTED, restricted);
        // Written last, after every field the other overload also writes.
        object.put(Key.I, StringDecoder.client(new byte[]{}, 32));
        return object;
    }

    /**
     * Reads both values through AppContext, where a missing version name or package info yields
     * "", and writes the pair only if both are present.
     */
    private static void putVersion(JSONObject object, Context context) throws JSONException {
        String appVersion = AppContext.getAppVersion();
        String appVersionCode = AppContext.getAppVersionCode();
        if (!TextUtils.isEmpty(appVersion) && !TextUtils.isEmpty(appVersionCode)) {
            object.put(Key.VERSION_NAME, appVersion);
            object.put(Key.VERSION_CODE, appVersionCode);
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one selects the configuration's plugin
     * id.
     */
    private static void putPluginId(JSONObject object, Configuration configuration, String pluginId) throws JSONException {
        if (!TextUtils.isEmpty(pluginId)) {
            object.put(Key.PLUGIN_ID, pluginId);
        } else {
            object.put(Key.PLUGIN_ID, configuration.getPluginId());
        }
    }

    /**
     * JSON key names for headers, each produced by a StringDecoder.client or AdCallback.timer call
     * once, when Key is first initialized.
     */
    public static class Key {
        public static String EVENT_NAME = StringDecoder.client(new byte[]{}, 195);
        public static String IMEI_HASH = StringDecoder.client(new byte[]{}, 160);
        public static String OAID = StringDecoder.client(new byte[]{}, 114);
        public static String EVENTS = StringDecoder.client(new byte[]{}, 124);
        public static String GAID = AdCallback.timer(new byte[]{}, 126);
        public static String f = StringDecoder.client(new byte[]{}, 191);
        public static String INSTANCE_ID = AdCallback.timer(new byte[]{}, 36);
        public static String MODEL = StringDecoder.client(new byte[]{}, 2);
        public static String MANUFACTURER = StringDecoder.client(new byte[]{}, 142);
        public static String j = AdCallback.timer(new byte[]{}, 254);
        public static String BRAND = StringDecoder.client(new byte[]{}, 87);
        public static String LOCALE = AdCallback.timer(new byte[]{}, 254);
        public static String INSTALL_CHANNEL = StringDecoder.client(new byte[]{}, 98);
        public static String APP_ID = AdCallback.timer(new byte[]{}, 73);
        public static String CONTEXT_APP_ID = AdCallback.timer(new byte[]{}, 84);
        public static String APP_VERSION = AdCallback.timer(new byte[]{}, 151);
        public static String CHANNEL = AdCallback.timer(new byte[]{}, 1);
        public static String TIME = AdCallback.timer(new byte[]{}, 189);
        public static String OS_VERSION = StringDecoder.client(new byte[]{}, 110);
        public static String NETWORK = AdCallback.timer(new byte[]{}, 15);
        public static String MIUI = StringDecoder.client(new byte[]{}, 26);
        public static String PLUGIN_ID = AdCallback.timer(new byte[]{}, 188);
        public static String w = StringDecoder.client(new byte[]{}, 239);
        public static String VERSION_NAME = StringDecoder.client(new byte[]{}, 142);
        public static String VERSION_CODE = AdCallback.timer(new byte[]{}, 213);
        public static String DEVICE_ID = AdCallback.timer(new byte[]{}, 30);
        public static String MODE = AdCallback.timer(new byte[]{}, 134);
        public static String LAST_EVENT_DATE = StringDecoder.client(new byte[]{}, 121);
        public static String DEBUG = StringDecoder.client(new byte[]{}, 211);
        public static String PROPERTIES = StringDecoder.client(new byte[]{}, 75);
        public static String MARKET_NAME = AdCallback.timer(new byte[]{}, 222);
        public static String AD_EVENT = AdCallback.timer(new byte[]{}, 177);
        public static String RESTRICTED = AdCallback.timer(new byte[]{}, 106);
        public static String H = AdCallback.timer(new byte[]{}, 42);
        public static String I = StringDecoder.client(new byte[]{}, 190);
    }

    /**
     * Fluent builder whose setters each return this for chaining; fields never set keep Java
     * defaults, so priority stays 0, which is PRIORITY_HIGH.
     */
    public static class Builder {
        private long id;
        private String eventName;
        private String appId;
        private String category;
        private int priority;
        private JSONObject payload;
        private long time;

        public Builder setId(long value) {
            id = value;
            return this;
        }

        public Builder setAppId(String value) {
            appId = value;
            return this;
        }

        public Builder setCategory(String value) {
            category = value;
            return this;
        }

        public Builder setEventName(String value) {
            eventName = value;
            return this;
        }

        public Builder setTime(long value) {
            this.time = value;
            return this;
        }

        public Builder setPriority(int value) {
            this.priority = value;
            return this;
        }

        public Builder setPayload(JSONObject value) {
            this.payload = value;
            return this;
        }

        /**
         * Each call returns a new BaseEvent, so one builder can produce several events, all
         * sharing the same payload object.
         */
        public BaseEvent build() {
            return new BaseEvent(this);
        }
    }
}
