/*
 * Turns a JSON object string into a flat key-to-string map; init only writes a log line.
 */
package app.cache.config;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

import app.log.internal.core.util.Logger;

/**
 * 游戏传来的 JSON 参数。
 */
public final class IdCache {

    public static void init() {
        Logger.log("IdCache", "init");
    }

    /** @return JSON 对象的各项（值转为字符串）；不是 JSON 对象时为 null */
    public static HashMap<String, String> parseJsonMap(String json) {
        try {
            JSONObject object = new JSONObject(json);
            HashMap<String, String> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString gives nested objects, arrays and numbers as their text.
                map.put(key, object.optString(key));
            }
            return map;
        } catch (Exception e) {
            // Any exception while parsing, such as text that is not a JSON object, gives null
            // rather than an empty map.
            return null;
        }
    }
}
