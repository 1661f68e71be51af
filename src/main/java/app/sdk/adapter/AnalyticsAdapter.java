/*
 * Base type for analytics plugins. Every hook is a no-op and init returns false, so a subclass
 * overrides only the calls its backend handles. Hooks cover startup, activity lifecycle, custom
 * events, level progress, payments and items, sign-in, account and page tracking, first-launch
 * events, the GL context and raw uploads.
 */
package app.sdk.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * 统计插件：StatsAggregator 把每个调用转给所有已加载的插件；插件只覆盖它支持的调用，其余为空操作。
 */
public abstract class AnalyticsAdapter {

    /**
     * The result reports whether the plugin started; the base answers false, so a plugin that does
     * not override init reports no start.
     */
    public boolean init(Context context) {
        return false;
    }

    public void setDebugMode(boolean debugMode) {
    }

    /**
     * Unlike Callback.applicationAttachBaseContext, this hook gets only the Application, not the
     * base Context.
     */
    public void applicationAttachBaseContext(Application application) {
    }

    public void applicationOnCreate(Application application) {
    }

    public void onCreate(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    /**
     * Takes the same four arguments that Callback.activityOnActivityResult receives.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void event(Context context, String eventId) {
    }

    public void event(Context context, String eventId, String label) {
    }

    public void event(Context context, String eventId, HashMap<String, String> map) {
    }

    public void eventValue(Context context, String eventId, HashMap<String, String> map, int value) {
    }

    public void startLevel(String level) {
    }

    public void finishLevel(String level, String value) {
    }

    public void failLevel(String level, String value) {
    }

    public void setPlayerLevel(int level) {
    }

    public void pay(double cash, double coin, int source) {
    }

    public void pay(double cash, String item, int number, double price, int source) {
    }

    public void buy(String item, int number, double price) {
    }

    public void use(String item, int number, double price) {
    }

    public void bonus(double coin, int source) {
    }

    public void bonus(String item, int number, double price, int source) {
    }

    public void profileSignIn(String userId) {
    }

    public void profileSignIn(String provider, String userId) {
    }

    public void profileSignOff() {
    }

    public void setAccountId(String id) {
    }

    public void onPageStart(String pageName) {
    }

    public void onPageEnd(String pageName) {
    }

    public void setFirstLaunchEvent(Context context, List<String> events) {
    }

    public void setOpenGLContext(GL10 gl) {
    }

    /**
     * Both upload hooks take a type plus a map with Object values, unlike the event overloads,
     * whose maps hold String values.
     */
    public void crashUpload(String type, HashMap<String, Object> data) {
    }

    public void realTimeUpload(String type, HashMap<String, Object> data) {
    }

    /**
     * Takes a general Map, not a HashMap, unlike the other map-taking hooks.
     */
    public void trackCommonParameter(Map<String, Object> map) {
    }

    public void trackCustomParameter(String value) {
    }
}
