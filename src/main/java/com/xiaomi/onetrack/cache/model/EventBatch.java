/*
 * Builds an analytics batch from a JSON string: the constructor fills the base fields, stores the
 * parsed JSON as payload, reads a priority from ConfigManager2, then splits a nested events array
 * into EventRecord objects carrying the batch's name, category, time and app id. Because the
 * nested object sits inside the stored payload, stripping its array afterwards leaves the payload
 * without it.
 */
package com.xiaomi.onetrack.cache.model;

import android.text.TextUtils;

import com.xiaomi.onetrack.config.ConfigManager2;
import com.xiaomi.onetrack.event.BaseEvent;
import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import app.crypto.AdCallback;
import app.crypto.StringDecoder;

public class EventBatch extends BaseEvent {
    private static final String defaultTag = null;
    private List<EventRecord> records = null;

    /**
     * Failures such as malformed JSON are only logged, leaving the batch partly set and getRecords
     * returning null.
     */
    public EventBatch(String eventName, String appId, String plcyLabel, String payload) {
        try {
            setEventName(eventName);
            setCategory(plcyLabel);
            setAppId(appId);
            setTime(System.currentTimeMillis());
            JSONObject data = new JSONObject(payload);
            JSONObject event = data.getJSONObject(StringDecoder.decode(new byte[]{}, 250));
            setPayload(data);
            int priority = ConfigManager2.getInstance().getInt(eventName, plcyLabel, AdCallback.decrypt(new byte[]{}, 35), 0);
            setPriority(priority);
            // Must run before stripEventArray, which deletes the array read here.
            parseEvents(event);
            stripEventArray(event);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 42) + e.toString());
        }
    }

    private void stripEventArray(JSONObject event) {
        if (event == null) return;
        if (event.has(Key.EVENTS)) event.remove(Key.EVENTS);
    }

    public List<EventRecord> getRecords() {
        return records;
    }

    /**
     * Returns without touching records on null data or a missing or empty array; otherwise it
     * builds one record per non-empty element, so three strings with one empty give two records.
     */
    public void parseEvents(JSONObject data) {
        if (data == null) return;
        try {
            JSONArray eventArray = data.optJSONArray(Key.EVENTS);
            if (eventArray == null || eventArray.length() <= 0) return;
            List<EventRecord> events = new ArrayList<>();
            for (int i = 0; i < eventArray.length(); i++) {
                String eventStr = eventArray.optString(i);
                if (TextUtils.isEmpty(eventStr)) continue;
                // Only strings that have the first marker and lack the second get a random UUID
                // suffix, which makes otherwise equal strings distinct.
                if (!eventStr.contains(AdCallback.decrypt(new byte[]{}, 27)) || eventStr.contains(StringDecoder.decode(new byte[]{}, 168))) {
                    // the event string is kept unchanged
                } else {// append a separator and a random UUID to the event string
                    if (eventStr.contains(StringDecoder.decode(new byte[]{}, 232)))
                        eventStr = eventStr + StringDecoder.decode(new byte[]{}, 202) + UUID.randomUUID().toString();
                    else
                        eventStr = eventStr + AdCallback.decrypt(new byte[]{}, 70) + UUID.randomUUID().toString();
                }
                EventRecord event = new EventRecord();
                event.setPayload(getEventName());
                event.setCategory(getCategory());
                event.setTimestamp(getTime());
                event.setExtra(getAppId());
                event.setEventName(eventStr);
                events.add(event);
            }
            // Set only after the loop, so a failure part way through keeps the previous list or
            // null rather than a partial one.
            records = events;
        } catch (Throwable e) {
            Logger.info(StringDecoder.decode(new byte[]{}, 62),
                    StringDecoder.decode(new byte[]{}, 1) + e.getMessage());
        }
    }
}
