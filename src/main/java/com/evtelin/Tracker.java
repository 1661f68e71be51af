/*
 * Forwards analytics events to the shared stats aggregator, using the application object held by
 * the ad SDK manager. One event name, matched against a decoded string, gets four remote-config
 * values attached before sending. All other names are sent bare, and errors caught along the way
 * are printed rather than rethrown.
 */
package com.evtelin;

import android.text.TextUtils;

import com.milevio.aggregate.StatsAggregator;
import com.remoteconfig.RemoteConfig;

import java.util.HashMap;
import java.util.Map;

import app.net.stats.report.AdSdkManager;
import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;

public final class Tracker {

    private Tracker() {
        // do not allow to init.
    }

    //add event function
    public static void sendEvent(String eventName) {
        HashMap<String, String> params;
        try {
            // A name that does not match returns right after a parameterless send, so only the
            // matching event builds a parameter map.
            if (!TextUtils.equals(eventName, XorDecoder.decode(new byte[]{}, 155))) {
                StatsAggregator.getInstance().event(AdSdkManager.getInstance().getApplication(), eventName);
                return;
            }
            params = new HashMap<>();
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        // Each of the four steps below decodes a key, reads a remote-config string under a
        // separately decoded name, and stores it. A failure in any step returns early, so the
        // event is never sent with a partial map.
        String key = StringDecryptor.decrypt(new byte[]{}, 39);

        try {
            params.put(key, RemoteConfig.getString(XorDecoder.decode(new byte[]{}, 253)));
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        key = StringDecryptor.decrypt(new byte[]{}, 95);

        try {
            params.put(key, RemoteConfig.getString(XorDecoder.decode(new byte[]{}, 5)));
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        key = XorDecoder.decode(new byte[]{}, 199);

        try {
            params.put(key, RemoteConfig.getString(StringDecryptor.decrypt(new byte[]{}, 33)));
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        key = XorDecoder.decode(new byte[]{}, 157);

        try {
            params.put(key, RemoteConfig.getString(XorDecoder.decode(new byte[]{}, 69)));
            // Sending happens only after all four values are stored, inside the last try block.
            StatsAggregator.getInstance().event(AdSdkManager.getInstance().getApplication(), eventName, params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Every value is turned into text by string concatenation, so a null value is sent as "null"
     * and a null map sends an empty map.
     */
    public static void sendEventWithParams(String eventName, Map<String, ?> params) {
        HashMap<String, String> stringParams = new HashMap<>();

        try {
            if (params != null) {
                for (String key : params.keySet()) {
                    stringParams.put(key, "" + params.get(key));
                }
            }

            StatsAggregator.getInstance().event(AdSdkManager.getInstance().getApplication(), eventName, stringParams);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the caller's map straight through without copying or converting it.
     */
    public static void sendEventWithMap(String eventName, HashMap<String, String> params) {
        try {
            StatsAggregator.getInstance().event(AdSdkManager.getInstance().getApplication(), eventName, params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static boolean initialized;

    public static void warmUp() {
        if (!initialized) {

        }
    }
}
