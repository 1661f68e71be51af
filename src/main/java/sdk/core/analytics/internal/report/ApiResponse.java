/*
 * Singleton reporting sink. Each lifecycle, event, account and upload method turns its arguments
 * into one text line and passes it to Logger under a single shared tag. Nothing is stored between
 * calls, so the order of calls shows only in the log.
 */
package sdk.core.analytics.internal.report;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.log.internal.core.util.Logger;

/**
 * TrackingAdapter 的上报出口：每个调用写入日志。
 */
public class ApiResponse {
    private static final String TAG = "TrackingReport";
    private static final ApiResponse instance = new ApiResponse();

    public static ApiResponse getInstance() {
        return instance;
    }

    /**
     * Every public method goes through here, so changing the tag or the log call changes all
     * report output at once.
     */
    private static void record(String call) {
        Logger.log(TAG, call);
    }

    public void attachBaseContext(Application application) {
        record("attachBaseContext");
    }

    public void onAppCreate() {
        record("onAppCreate");
    }

    public void startSdk() {
        record("startSdk");
    }

    public void onActivityCreated() {
        record("onActivityCreated");
    }

    public void onActivityResumed(Context context) {
        record("onActivityResumed");
    }

    public void onActivityPaused(Context context) {
        record("onActivityPaused");
    }

    public void onActivityDestroyed() {
        record("onActivityDestroyed");
    }

    public void reportEvents(String name, Map<String, Object> params) {
        // Names and maps are joined through string concatenation, e.g. name "start" with params
        // {k=1} logs "event start {k=1}". A null name or map prints as "null".
        record("event " + name + " " + params);
    }

    public void recordLevel(int result, String name, String value) {
        // e.g. result 1, name "lvl" and value "3" log "level 1 lvl 3".
        record("level " + result + " " + name + " " + value);
    }

    public void setAccount(String id) {
        record("account " + id);
    }

    public void uploadRealTime(String type, HashMap<String, Object> data) {
        // Crash reports below use the same type-then-data format under a different prefix.
        record("realTime " + type + " " + data);
    }

    public void uploadCrash(String type, HashMap<String, Object> data) {
        record("crash " + type + " " + data);
    }

    public void setCustomParam(String value) {
        record("customParam " + value);
    }

    public void setCommonParams(Map<String, Object> params) {
        record("commonParams " + params);
    }
}
