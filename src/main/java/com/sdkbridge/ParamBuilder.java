/*
 * Builds the JSON string for a template ad request from its data, id, gravity, size percentages
 * and type.
 */
package com.sdkbridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模板广告的请求参数（JSON）。
 */
public final class ParamBuilder {

    public static String build(String data, int gravity, int widthPercent, int heightPercent, int id, int type) {
        try {
            JSONObject json = new JSONObject();
            // org.json drops a key whose value is null, so a null data leaves no "data" field.
            json.put("data", data);
            json.put("id", id);
            json.put("gravity", gravity);
            json.put("widthPercent", widthPercent);
            json.put("heightPercent", heightPercent);
            json.put("type", type);
            return json.toString();
        } catch (JSONException e) {
            // Falls back to an empty object so callers always get parseable JSON.
            return "{}";
        }
    }
}
