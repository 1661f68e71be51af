/*
 * Adapts the analytics adapter interface onto the ApiResponse singleton. The one- and two-argument
 * event overloads feed into the map overload, which copies string values into an object map and
 * reports them through trackEvents. Application attach and create, activity lifecycle, init, level
 * outcomes, account, custom and common parameters, and real-time and crash uploads go straight to
 * the singleton. Payment, item, player level, profile and value events are accepted and do
 * nothing.
 */
package com.lanrator;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import app.sdk.adapter.AnalyticsAdapter;
import sdk.core.analytics.internal.report.ApiResponse;

public class TrackingAdapter extends AnalyticsAdapter {
    @Override
    public void event(Context context, String eventName) {
        // An empty value makes the next overload send an empty parameter map.
        event(context, eventName, "");
    }

    @Override
    public void event(Context context, String eventName, String value) {
        // Any throwable from building or reporting the event is printed and swallowed, so it does
        // not reach the caller.
        try {
            HashMap<String, String> map = new HashMap<>();
            // A null or empty value is dropped rather than stored as an empty string. A non-empty
            // value goes under the event name, so ("win", "3") gives {win=3}.
            if (!TextUtils.isEmpty(value)) {
                map.put(eventName, value);
            }
            event(context, eventName, map);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void event(Context context, String eventName, HashMap<String, String> params) {
        try {
            HashMap<String, Object> map = new HashMap<>();
            // putAll throws on a null params map; the catch swallows it, and that event is not
            // reported.
            map.putAll(params);
            trackEvents(eventName, map);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Static, so events can be reported without an adapter instance.
     */
    public static void trackEvents(String eventName, Map<String, Object> params) {
        ApiResponse.getInstance().reportEvents(eventName, params);
    }

    @Override
    public void eventValue(Context context, String eventName, HashMap<String, String> map, int value) {

    }

    @Override
    public void onResume(Activity context) {
        ApiResponse.getInstance().onActivityResumed(context);
    }

    @Override
    public void onCreate(Activity context) {
        ApiResponse.getInstance().onActivityCreated();
    }


    @Override
    public void onPause(Activity context) {
        ApiResponse.getInstance().onActivityPaused(context);
    }

    @Override
    public void onDestroy(Activity context) {
        ApiResponse.getInstance().onActivityDestroyed();
    }

    @Override
    public void setDebugMode(boolean debugMode) {

    }

    @Override
    public void startLevel(String name) {
        // Level outcomes are coded as 0 for start, 1 for finish and -1 for fail; start sends an
        // empty value.
        ApiResponse.getInstance().recordLevel(0, name, "");
    }

    @Override
    public void finishLevel(String name, String value) {
        ApiResponse.getInstance().recordLevel(1, name, value);
    }

    @Override
    public void failLevel(String name, String value) {
        ApiResponse.getInstance().recordLevel(-1, name, value);
    }

    @Override
    public void setPlayerLevel(int level) {

    }

    @Override
    public void pay(double cash, double coin, int source) {

    }

    @Override
    public void pay(double money, String item, int number, double price, int source) {

    }

    @Override
    public void buy(String item, int number, double price) {

    }

    @Override
    public void use(String item, int number, double price) {

    }

    @Override
    public void bonus(String item, int number, double price, int source) {

    }

    @Override
    public void bonus(double coin, int source) {

    }

    @Override
    public void profileSignIn(String userId) {
    }

    @Override
    public void profileSignIn(String provider, String userId) {

    }

    @Override
    public void profileSignOff() {

    }

    @Override
    public void applicationAttachBaseContext(Application application) {
        // Hands the application to the singleton when the base context is attached.
        ApiResponse.getInstance().attachBaseContext(application);
    }

    @Override
    public void applicationOnCreate(Application application) {
        ApiResponse.getInstance().onAppCreate();
    }


    @Override
    public boolean init(Context context) {
        // Returns true whatever startSdk does.
        ApiResponse.getInstance().startSdk();
        return true;
    }

    @Override
    public void setAccountId(String id) {
        ApiResponse.getInstance().setAccount(id);
    }

    @Override
    public void realTimeUpload(String type, HashMap<String, Object> data) {
        ApiResponse.getInstance().uploadRealTime(type, data);
    }

    @Override
    public void crashUpload(String type, HashMap<String, Object> data) {
        ApiResponse.getInstance().uploadCrash(type, data);
    }

    @Override
    public void setOpenGLContext(GL10 gl) {

    }

    @Override
    public void trackCustomParameter(String adId) {
        // The ad id becomes the singleton's custom parameter.
        ApiResponse.getInstance().setCustomParam(adId);
    }

    @Override
    public void trackCommonParameter(Map<String, Object> map) {
        ApiResponse.getInstance().setCommonParams(map);
    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {

    }
}
