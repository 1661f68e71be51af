/*
 * Wraps Umeng's UMConfigure setup in two phases and builds event parameter maps tagged with the
 * current session id. preInit must run first, because it stores the app key and channel that init
 * passes on. init runs at most once per process, guarded by a static flag. trackPageView reports a
 * page start and its end together to StatsAggregator.
 */
package app.sdk.adapter.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import com.milevio.aggregate.StatsAggregator;
import com.umeng.commonsdk.UMConfigure;

import app.asset.crypto.AppSession;
import app.log.internal.core.util.Logger;

/**
 * 统计辅助：初始化、事件参数（附上本次会话），以及页面浏览。
 */
public final class Analytics {
    public static final String KEY_SESSION = "session_id";

    private static boolean initialized;
    /** 预初始化时给出的 appKey 与渠道，同意隐私协议后用它们启动统计 SDK */
    private static String appKey;
    private static String channel;

    public static void preInit(Context context, String appKey, String channel) {
        Analytics.appKey = appKey;
        Analytics.channel = channel;
        UMConfigure.preInit(context, appKey, channel);
    }

    public static void init(Context context) {
        // The flag is set before UMConfigure.init, so a later call never repeats it. Calling init
        // before preInit passes a null key and channel.
        if (!initialized) {
            initialized = true;
            Logger.log("Analytics", "init " + context.getPackageName());
            UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
        }
    }

    /** @return 事件参数的副本（可为空表），附上本次会话 id */
    public static HashMap<String, Object> buildBaseParams(Map<String, String> params) {
        HashMap<String, Object> result = new HashMap<>();
        // A null map gives a result holding only session_id.
        if (params != null) {
            result.putAll(params);
        }
        // Written last, so it replaces any session_id the caller supplied.
        result.put(KEY_SESSION, AppSession.getInstance().getSessionId());
        return result;
    }

    public static HashMap<String, Object> buildEventParams(Map<String, Object> params) {
        // Unlike buildBaseParams, a null map throws NullPointerException from the HashMap copy
        // constructor.
        HashMap<String, Object> result = new HashMap<>(params);
        result.put(KEY_SESSION, AppSession.getInstance().getSessionId());
        return result;
    }

    /** 记一次页面浏览：页面开始并结束 */
    public static void trackPageView(String page) {
        StatsAggregator.getInstance().onPageStart(page);
        StatsAggregator.getInstance().onPageEnd(page);
    }
}
