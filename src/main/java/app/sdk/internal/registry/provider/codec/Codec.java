/*
 * Declares one report call taking a context, an event name and string parameters.
 */
package app.sdk.internal.registry.provider.codec;

import android.content.Context;

import java.util.HashMap;

/**
 * 事件上报服务。
 */
public interface Codec {
    void report(Context context, String event, HashMap<String, String> params);
}
