/*
 * Reads remote settings by key from AppConfigStore's config map and returns them as text.
 * getString is a plain alias of getConfigValue.
 */
package com.remoteconfig;

import app.config.store.AppConfigStore;

/**
 * 远程开关与参数：取自 AppConfigStore 中保存的配置表。
 */
public final class RemoteConfig {

    /** @return 配置值的文本；没有该键时为 null */
    public static String getConfigValue(String key) {
        Object value = AppConfigStore.getInstance().configMap.get(key);
        // Non-string values are turned into text, so an Integer 5 becomes "5".
        return value == null ? null : String.valueOf(value);
    }

    public static String getString(String key) {
        return getConfigValue(key);
    }
}
