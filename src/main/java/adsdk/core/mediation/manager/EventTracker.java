/*
 * Reads the current Activity from AdSdkManager and logs loaded records by id; it keeps no state of
 * its own.
 */
package adsdk.core.mediation.manager;

import android.app.Activity;

import ad.manager.AdData;
import app.log.internal.core.util.Logger;
import app.net.stats.report.AdSdkManager;

/**
 * 前台 Activity 与广告加载的记录。
 */
public class EventTracker {
    private static final EventTracker instance = new EventTracker();

    public static EventTracker getInstance() {
        return instance;
    }

    public Activity getForeground() {
        return AdSdkManager.getInstance().getCurrentActivity();
    }

    public void onSdkCoreLoaded(AdData core) {
        Logger.log("EventTracker", "cleared " + core.getId());
    }
}
