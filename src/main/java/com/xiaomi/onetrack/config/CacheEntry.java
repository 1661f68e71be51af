/*
 * Holds one cached configuration record (key, a percent taken from the parsed config, a timestamp,
 * raw content and the parsed JSON config) and renders all five fields as a single text line.
 */
package com.xiaomi.onetrack.config;

import org.json.JSONObject;

import app.crypto.AdCallback;
import app.crypto.StringDecoder;

public class CacheEntry {
    public String key;
    public long percent;
    public long timestamp;
    public String content;
    public JSONObject config;

    @Override
    public String toString() {
        return AdCallback.decode(new byte[]{}, 221) + this.key + '\'' + AdCallback.decode(new byte[]{}, 116) + this.percent + StringDecoder.decode(new byte[]{}, 38) + this.timestamp + AdCallback.decode(new byte[]{}, 62) + this.content + '\'' + StringDecoder.decode(new byte[]{}, 98) + this.config + '\'' + '}';
    }
}
