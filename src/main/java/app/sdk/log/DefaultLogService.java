/*
 * Implements Codec by writing the event name and its parameters to the debug log through Logger,
 * sending nothing elsewhere.
 */
package app.sdk.log;

import android.content.Context;

import java.util.HashMap;

import app.log.internal.core.util.Logger;
import app.sdk.internal.registry.provider.codec.Codec;

/**
 * 默认上报服务：把事件写入日志。
 */
public class DefaultLogService implements Codec {

    @Override
    public void report(Context context, String event, HashMap<String, String> params) {
        // A null map prints as "null".
        Logger.log("DefaultLogService", "report " + event + " " + params);
    }
}
