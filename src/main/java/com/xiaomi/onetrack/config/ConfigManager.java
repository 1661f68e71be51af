/*
 * Keeps a remotely fetched configuration cached through AppInfo and refreshes it when it is
 * missing or stale. loadConfiguration asks shouldUpdate about network state and expiry, then
 * requestConfig posts device and app fields to the base URL from ParamsBuilder.
 * parseConfigResponse stores the returned config object, its version and a new expiry, and passes
 * one sub-object back to ParamsBuilder. getIntervals reads key-to-seconds pairs from the cached
 * config into a shared map and falls back to a fixed default map.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.network.HttpHelper;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.util.CommonUtil;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.ParamsBuilder;
import com.xiaomi.onetrack.util.ThreadPool;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;

public class ConfigManager {
    private static final String LOG_TAG = XorDecoder.decrypt(new byte[]{}, 204);
    public static final String CONFIG_KEY = XorDecoder.decrypt(new byte[]{}, 106);
    private static final String CONFIG_CACHE_KEY = XorDecoder.decrypt(new byte[]{}, 6);
    /**
     * Two days in milliseconds, 172,800,000; shouldUpdate uses it as the upper bound on how far
     * ahead a stored expiry may lie.
     */
    private static final long EXPIRE_INTERVAL_MS = 2 * 24 * 60 * 60 * 1000;
    private static final String UPDATE_KEY = StringDecryptor.decrypt(new byte[]{}, 130);
    private static final String REQUEST_KEY = XorDecoder.decrypt(new byte[]{}, 164);
    /**
     * Filled from the cached config on the first successful read and then returned as is; nothing
     * here clears it, so later cache rewrites are not re-read.
     */
    private static ConcurrentHashMap<Integer, Integer> intervalCache = new ConcurrentHashMap<>();

    /**
     * Hands a ConfigFetchTask to the thread pool and returns at once.
     */
    public static void startConfigUpdateAsync() {
        ThreadPool.execute(new ConfigFetchTask());
    }

    public static void loadConfiguration() {
        if (shouldUpdate()) {
            requestConfig();
        } else {
            Logger.info(XorDecoder.decrypt(new byte[]{}, 23), StringDecryptor.decrypt(new byte[]{}, 205));
        }
    }

    public static Map<Integer, Integer> getIntervals() {
        try {
            if (!intervalCache.isEmpty()) {
                return intervalCache;
            }

            String raw = AppInfo.getConfigCache();
            if (!TextUtils.isEmpty(raw)) {
                JSONObject root = new JSONObject(raw);
                JSONArray intervalArr = root.optJSONArray(StringDecryptor.decrypt(new byte[]{}, 163));
                for (int i = 0; i < intervalArr.length(); i++) {
                    JSONObject entry = intervalArr.getJSONObject(i);
                    int key = entry.optInt(StringDecryptor.decrypt(new byte[]{}, 78));
                    int sec = entry.optInt(XorDecoder.decrypt(new byte[]{}, 142));
                    // Entries with a missing, zero or negative key or value are dropped.
                    if (key > 0 && sec > 0) {
                        intervalCache.put(key, sec);
                    }
                }
            }
        } catch (Exception e) {
            Logger.info(XorDecoder.decrypt(new byte[]{}, 148), StringDecryptor.decrypt(new byte[]{}, 10) + e.toString());
        }

        // Nothing usable was cached, so a new default map is returned and the shared map stays
        // empty, which lets the next call try the cache again.
        if (intervalCache.isEmpty()) {
            return getDefaultIntervals();
        }

        return intervalCache;
    }

    /**
     * Skips the network and expiry checks that loadConfiguration applies.
     */
    public static void updateNow() {
        requestConfig();
    }

    private static boolean shouldUpdate() {
        if (!NetworkUtils.isNetworkConnected()) {
            Logger.warn(StringDecryptor.decrypt(new byte[]{}, 74), XorDecoder.decrypt(new byte[]{}, 197));
            return false;
        }

        // Having no cached config always means a refresh is due, whatever the stored expiry.
        if (TextUtils.isEmpty(AppInfo.getConfigCache())) {
            return true;
        }

        // Refresh when the expiry has passed or lies implausibly far in the future.
        long expire = AppInfo.getConfigExpiry();
        // parseConfigResponse writes expiries at most 172,799,999 ms ahead, so this upper bound
        // catches cases such as the device clock having moved backward since the last write.
        if (expire < System.currentTimeMillis() || expire - System.currentTimeMillis() > EXPIRE_INTERVAL_MS) {
            return true;
        }

        return false;
    }

    private static void requestConfig() {
        // A disabled flag skips the request entirely, leaving the cache and expiry untouched.
        if (CommonUtil.isDisabled(StringDecryptor.decrypt(new byte[]{}, 85))) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        try {
            Context ctx = AppContext.getContext();
            params.put(XorDecoder.decrypt(new byte[]{}, 207), OaidManager.getInstance().getOaid(ctx));
            params.put(StringDecryptor.decrypt(new byte[]{}, 255), CommonUtil.getOsVersion());
            params.put(XorDecoder.decrypt(new byte[]{}, 141), CommonUtil.getDeviceId());
            params.put(StringDecryptor.decrypt(new byte[]{}, 234), CommonUtil.isMiui()
                    ? StringDecryptor.decrypt(new byte[]{}, 93) : XorDecoder.decrypt(new byte[]{}, 130));
            params.put(StringDecryptor.decrypt(new byte[]{}, 28), XorDecoder.decrypt(new byte[]{}, 181));
            params.put(XorDecoder.decrypt(new byte[]{}, 87), AppContext.getAppVersion());
            params.put(XorDecoder.decrypt(new byte[]{}, 87), CommonUtil.getLocale());
            params.put(XorDecoder.decrypt(new byte[]{}, 181), DeviceUtil.getModel());
            params.put(StringDecryptor.decrypt(new byte[]{}, 21), CommonUtil.getChannel());
            params.put(XorDecoder.decrypt(new byte[]{}, 223), XorDecoder.decrypt(new byte[]{}, 206));

            String preferred = ParamsBuilder.getInstance().getBaseUrl();
            // If an IOException is thrown, parsing is skipped and the expiry stays unchanged, so
            // the next loadConfiguration call tries again.
            String response = HttpHelper.postForm(preferred, params, true);
            Logger.info(XorDecoder.decrypt(new byte[]{}, 254), XorDecoder.decrypt(new byte[]{}, 2) + preferred
                    + XorDecoder.decrypt(new byte[]{}, 119) + response);
            parseConfigResponse(response);
        } catch (IOException e) {
            Logger.info(StringDecryptor.decrypt(new byte[]{}, 157), StringDecryptor.decrypt(new byte[]{}, 166) + e.toString());
        }
    }

    /**
     * Fallback used whenever the cache yields no valid pair: keys 1, 2 and 3 map to 1,000, 15,000
     * and 900,000. A new map is built on each call.
     */
    private static HashMap<Integer, Integer> getDefaultIntervals() {
        HashMap<Integer, Integer> map = new HashMap<>();
        map.put(1, 1000);
        map.put(2, 15000);
        map.put(3, 900000);
        return map;
    }

    private static void parseConfigResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }

        try {
            JSONObject root = new JSONObject(response);
            // A nonzero status discards the whole reply, including the expiry update, so the next
            // check still sees the old expiry.
            if (root.optInt(XorDecoder.decrypt(new byte[]{}, 246)) != 0) {
                return;
            }
            String remoteVersion = root.optString(StringDecryptor.decrypt(new byte[]{}, 15));
            JSONObject cfg = root.optJSONObject(XorDecoder.decrypt(new byte[]{}, 254));
            // Without the config object, the cache and version stay as they were, but the expiry
            // below is still pushed forward.
            if (cfg != null) {
                JSONObject paramUpdate = cfg.optJSONObject(StringDecryptor.decrypt(new byte[]{}, 43));
                if (paramUpdate != null) {
                    ParamsBuilder.getInstance().updateConfig(paramUpdate);
                }
                AppInfo.setConfigCache(cfg.toString());
                AppInfo.setConfigVersion(remoteVersion);
            }

            // Next refresh falls between one and two days from now.
            long jitter = new Random().nextInt(24 * 60 * 60 * 1000);
            // For example, a jitter of 3,600,000 gives an expiry 25 hours from now.
            AppInfo.setConfigExpiry(System.currentTimeMillis() + 24 * 60 * 60 * 1000 + jitter);
        } catch (JSONException e) {
            Logger.info(XorDecoder.decrypt(new byte[]{}, 89), StringDecryptor.decrypt(new byte[]{}, 187) + e.toString());
        }
    }
}
