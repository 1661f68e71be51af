package com.xiaomi.ad.mediation.internal.track;

import android.content.Context;

import org.json.JSONObject;

/**
 * Stand-in for the Xiaomi ad mediation SDK (an ad service, not rebuilt here): a tracking action; its content holds the fields it was built with.
 */
public class BaseAction {
    public JSONObject mContent = new JSONObject();

    public static class Builder {
        private final BaseAction action = new BaseAction();

        public Builder(Context context) {
        }

        private Builder put(String key, String value) {
            try {
                action.mContent.put(key, value);
            } catch (Exception ignored) {
                // keys are plain strings
            }
            return this;
        }

        public Builder action(String value) {
            return put("action", value);
        }

        public Builder tagId(String value) {
            return put("tagId", value);
        }

        public Builder triggerId(String value) {
            return put("triggerId", value);
        }

        public BaseAction build() {
            return action;
        }
    }
}
