/*
 * Event built from a name, app id, category and payload JSON string, stamped with the current time
 * and given a priority looked up through ConfigManager2, with PRIORITY_NORMAL as the default
 * argument.
 */
package com.xiaomi.onetrack.event;

import com.xiaomi.onetrack.config.ConfigManager2;
import com.xiaomi.onetrack.util.Logger;

import org.json.JSONObject;

import app.crypto.AdCallback;
import app.crypto.StringDecoder;

public class CustomEvent extends BaseEvent {
    private static final String TAG = null;

    public CustomEvent(String eventName, String appId, String category, String payload) {
        try {
            setEventName(eventName);
            setCategory(category);
            setAppId(appId);
            setTime(System.currentTimeMillis());
            // The setters run in order, so a payload that is not valid JSON throws here after
            // name, category, app id and time are set: payload stays null and priority stays 0,
            // the exception is logged, and isValid later returns false.
            setPayload(new JSONObject(payload));
            setPriority(ConfigManager2.getInstance().getInt(eventName, category, StringDecoder.client(new byte[]{}, 216), PRIORITY_NORMAL));
        } catch (Exception e) {
            Logger.error(StringDecoder.client(new byte[]{}, 70), AdCallback.timer(new byte[]{}, 194) + e.toString());
        }
    }
}
