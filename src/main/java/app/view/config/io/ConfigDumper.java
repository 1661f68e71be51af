/*
 * Writes the given parameter map to the debug log under the ConfigDumper tag; a null map is logged
 * as "null".
 */
package app.view.config.io;

import java.util.HashMap;

import app.log.internal.core.util.Logger;

/**
 * 展示广告时的参数记录（日志）。
 */
public final class ConfigDumper {

    public static void put(HashMap<String, String> params) {
        Logger.log("ConfigDumper", String.valueOf(params));
    }
}
