/*
 * An abstract analytics channel. BehaviorTracker checks each event against isEnabled and then
 * calls trackEvent. Every other hook is left to each subclass to implement: init with an app key,
 * location and purchase tracking, user properties, and Activity lifecycle and result callbacks.
 */
package app.cache.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * 关键行为的统计通道，由 BehaviorTracker 分发。
 */
public abstract class TrackerBridge {

    public abstract void init(Context context, String appKey);

    public abstract boolean isEnabled(Context context);

    public abstract void trackEvent(Context context, String action, HashMap<String, String> data);

    public abstract void trackLocation(double level, double coins, int payment);

    public abstract void trackPurchase(double amount, String currency, int packageId, double rate, int source);

    public abstract void setUserProperty(Context context, String name, String value);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
