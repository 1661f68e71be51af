/*
 * Forwards the app's analytics calls to the Umeng SDK through MobclickAgent and UMGameAgent.
 * trackEvent is the main path. It picks a currency label from the action name with a chain of
 * string comparisons, then copies the caller's data into an Object-valued map, turning the values
 * of some keys into Integers. It then adds device identifiers from DeviceInfo, converts the map
 * with Analytics.buildEventParams, and sends one or two events. Every key and label string is
 * produced where it is used by StringDecryptor.timer or XorDecoder.decode. Analytics.init runs in
 * isEnabled, not in init, and init and the activity hooks do nothing.
 */
package com.talmetec.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.surksr.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

import app.log.internal.core.util.Logger;
import app.cache.core.TrackerBridge;
import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;
import app.sdk.adapter.analytics.Analytics;

/**
 * Bridge adapter for Analytics.
 */
public class AnalyticsBridge extends TrackerBridge {

    private static final String placeholder = null;

    @Override
    public void init(Context context, String appKey) {
    }

    @Override
    public boolean isEnabled(Context context) {
        // Calls Analytics.init on every check and then returns true unconditionally, so callers
        // never see this tracker as disabled.
        Logger.log(StringDecryptor.timer(new byte[]{}, 154),
                XorDecoder.decode(new byte[]{}, 192));
        // Ensure Analytics is initialized
        Analytics.init(context);
        return true;
    }

    @Override
    public void trackEvent(Context context, String action, HashMap<String, String> data) {
        Logger.log(StringDecryptor.timer(new byte[]{}, 202),
                XorDecoder.decode(new byte[]{}, 129) + action);
        // Stays empty unless the action matches one of the six names below, and that emptiness
        // later selects the plain-event branch.
        String currency = "";
        HashMap<String, Object> resultData = new HashMap<String, Object>();
        // Get currency
        if (action.equals(StringDecryptor.timer(new byte[]{}, 44))) {
            currency = XorDecoder.decode(new byte[]{}, 32);
        } else if (action.equals(XorDecoder.decode(new byte[]{}, 147))) {
            currency = StringDecryptor.timer(new byte[]{}, 71);
        } else if (action.equals(XorDecoder.decode(new byte[]{}, 86))) {
            currency = XorDecoder.decode(new byte[]{}, 126);
        } else if (action.equals(XorDecoder.decode(new byte[]{}, 120))) {
            currency = XorDecoder.decode(new byte[]{}, 104);
        } else if (action.equals(XorDecoder.decode(new byte[]{}, 137))) {
            currency = XorDecoder.decode(new byte[]{}, 113);
        } else if (action.equals(StringDecryptor.timer(new byte[]{}, 13))) {
            currency = StringDecryptor.timer(new byte[]{}, 206);
        }
        // Prepare data object
        for (String key : data.keySet()) {
            String val = data.get(key);
            // This key is the same one later filled with DeviceInfo.getDeviceId(), so any value
            // the caller gives for it is dropped here and replaced below.
            if (StringDecryptor.timer(new byte[]{}, 104).equals(key)) {
                continue;
            }
            // Only keys containing this substring get numeric conversion, and all other values are
            // copied as strings.
            if (key.contains(StringDecryptor.timer(new byte[]{}, 79))) {
                // Check if it's a number
                if (!TextUtils.isEmpty(val)) {
                    try {
                        // Integer.valueOf accepts only whole numbers in int range: "42" becomes
                        // Integer 42, while "4.2" or "3000000000" throws and the raw string is
                        // stored instead.
                        int x = Integer.valueOf(val);
                        resultData.put(key, x);
                    } catch (Exception e) {
                        resultData.put(key, val);
                    }
                } else {
                    resultData.put(key, val);
                }
            } else {
                resultData.put(key, val);
            }
        }
        // Set data object
        resultData.put(StringDecryptor.timer(new byte[]{}, 104),
                DeviceInfo.getDeviceId());
        resultData.put(StringDecryptor.timer(new byte[]{}, 12),
                DeviceInfo.getUniqueId());
        resultData.put(XorDecoder.decode(new byte[]{}, 74),
                DeviceInfo.getHashedDeviceId());
        // Include source if it's available
        if (!TextUtils.isEmpty(DeviceInfo.getStoredSource())) {
            resultData.put(XorDecoder.decode(new byte[]{}, 83),
                    DeviceInfo.getStoredSource());
        }
        // Include uuid if it's available
        if (!TextUtils.isEmpty(DeviceInfo.getStoredUuid())) {
            resultData.put(XorDecoder.decode(new byte[]{}, 118),
                    DeviceInfo.getStoredUuid());
        }
        // The logged text includes the full map, device identifiers included.
        Logger.log(XorDecoder.decode(new byte[]{}, 145),
                StringDecryptor.timer(new byte[]{}, 133) + action + StringDecryptor.timer(new byte[]{}, 155) + currency + XorDecoder.decode(new byte[]{}, 122) + resultData.toString());
        // Build proper map for event parameters
        final HashMap<String, Object> adapted = Analytics.buildEventParams(resultData);
        if (currency.length() > 0) {
            // Three specific actions also get an extra event whose name joins a prefix, a value
            // from data and the currency; if that data key is absent, string concatenation inserts
            // the text null.
            if (action.equals(StringDecryptor.timer(new byte[]{}, 219))
                    || action.equals(StringDecryptor.timer(new byte[]{}, 235))
                    || action.equals(StringDecryptor.timer(new byte[]{}, 174))) {
                MobclickAgent.onEventObject(context,
                        StringDecryptor.timer(new byte[]{}, 196)
                                + data.get(StringDecryptor.timer(new byte[]{}, 248))
                                + StringDecryptor.timer(new byte[]{}, 34) + currency,
                        adapted
                );
            }
            String scope = data.get(XorDecoder.decode(new byte[]{}, 47));
            // A currency containing this substring overrides the scope taken from data, so the
            // second event name uses a fixed segment instead.
            if (currency.contains(XorDecoder.decode(new byte[]{}, 248))) {
                scope = XorDecoder.decode(new byte[]{}, 204);
            }
            // Every action that has a currency sends this event, after the optional one above, and
            // both events carry the same adapted parameters.
            MobclickAgent.onEventObject(context,
                    StringDecryptor.timer(new byte[]{}, 18)
                            + data.get(StringDecryptor.timer(new byte[]{}, 46))
                            + XorDecoder.decode(new byte[]{}, 166)
                            + scope
                            + StringDecryptor.timer(new byte[]{}, 112) + currency,
                    adapted
            );
        } else {
            // Actions that matched no currency are sent under their own name.
            MobclickAgent.onEventObject(context, action, adapted);
        }
    }

    /**
     * Passes its three arguments unchanged to the three-argument UMGameAgent.pay.
     */
    @Override
    public void trackLocation(double level, double coins, int payment) {
        // Track payment using game agent
        UMGameAgent.pay(level, coins, payment);
    }

    @Override
    public void trackPurchase(double amount, String currency,
            int packageId, double rate, int source) {
        // Forwards amount, currency, package id, rate and source in the same order to the
        // five-argument pay overload.
        UMGameAgent.pay(amount, currency, packageId, rate, source);
    }

    @Override
    public void setUserProperty(Context context, String name, String value) {
    }

    /**
     * The lifecycle hooks are empty, so this class makes no Umeng calls on resume, pause, start,
     * stop or activity result.
     */
    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode,
            int resultCode, Intent data) {
    }
}
