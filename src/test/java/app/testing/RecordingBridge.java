/*
 * Captures analytics events for tests. install adds one instance to the BehaviorTracker singleton
 * and clears the shared list. trackEvent appends each event as its action followed by the data
 * map's text. Every other bridge callback does nothing, and isEnabled returns true.
 */
package app.testing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.cache.core.BehaviorTracker;
import app.cache.core.TrackerBridge;

/** Records the key behaviours that reach BehaviorTracker, as "name params". */
public final class RecordingBridge extends TrackerBridge {
    /**
     * One list serves all tests; install empties it instead of replacing it, so references
     * returned earlier see the cleared list.
     */
    public static final List<String> events = new ArrayList<>();
    private static RecordingBridge installed;

    /** Installs the bridge once and forgets what earlier tests recorded. */
    public static List<String> install() {
        // Every test calls install, and the null check keeps it to a single bridge in the tracker
        // per process, so each event is recorded once.
        if (installed == null) {
            installed = new RecordingBridge();
            BehaviorTracker.getInstance().addBridge(installed);
        }
        events.clear();
        return events;
    }

    @Override public void init(Context context, String appKey) { }
    @Override public boolean isEnabled(Context context) { return true; }
    /**
     * HashMap.toString gives the {key=value} form that the tests compare against.
     */
    @Override public void trackEvent(Context context, String action, HashMap<String, String> data) { events.add(action + " " + data); }
    @Override public void trackLocation(double level, double coins, int payment) { }
    @Override public void trackPurchase(double amount, String currency, int packageId, double rate, int source) { }
    @Override public void setUserProperty(Context context, String name, String value) { }
    @Override public void onResume(Activity activity) { }
    @Override public void onPause(Activity activity) { }
    @Override public void onStart(Activity activity) { }
    @Override public void onStop(Activity activity) { }
    @Override public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { }
}
