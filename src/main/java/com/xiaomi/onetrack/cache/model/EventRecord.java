/*
 * Mutable holder for one cached event, filled through setters and checked with isValid.
 */
package com.xiaomi.onetrack.cache.model;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import app.crypto.AdCallback;
import app.crypto.StringDecoder;

public class EventRecord {
    private static final String defaultValue = null;
    public static final int MODE_NORMAL = 0;
    public static final int MODE_URGENT = 1;
    public static final int MODE_DEFERRED = 2;
    /**
     * category, payload and extra start empty and eventName starts null, so a fresh record fails
     * isValid until eventName, payload and extra are set.
     */
    private String category = "";
    private String eventName;
    private String payload = "";
    private String extra = "";
    /**
     * type, retryCount and timestamp stay 0 until their setters run.
     */
    private int type;
    private int retryCount = 0;
    private long timestamp;

    public String getCategory() {
        return category;
    }

    public int getType() {
        return type;
    }

    public String getEventName() {
        return eventName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getPayload() {
        return payload;
    }

    public String getExtra() {
        return extra;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * True only when eventName, payload and extra are all non-null and non-empty, since
     * TextUtils.isEmpty treats null as empty; category is not checked, so an empty category still
     * passes.
     */
    public boolean isValid() {
        try {
            if (TextUtils.isEmpty(eventName) || TextUtils.isEmpty(payload) || TextUtils.isEmpty(extra)) {
                return false;
            }
        } catch (Exception e) {
            Logger.info(StringDecoder.decode(new byte[]{}, 32),
                    AdCallback.decrypt(new byte[]{}, 229) + e.getMessage());
            return false;
        }
        return true;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
