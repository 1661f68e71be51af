/*
 * Thin wrappers over JSONObject's opt methods; they return the default when the key is missing or
 * the value cannot be coerced.
 */
package app.config.core.util.json;

import org.json.JSONObject;

/**
 * 带默认值的 JSON 读取。
 */
public final class JsonUtils {

    public static String getString(JSONObject json, String key, String defValue) {
        return json.optString(key, defValue);
    }

    public static int getInt(JSONObject json, String key, int defValue) {
        return json.optInt(key, defValue);
    }
}
