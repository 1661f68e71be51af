/*
 * A singleton that fans key behaviour events out to registered TrackerBridge channels. Each call
 * asks every bridge isEnabled with the application context and forwards the event only to those
 * that answer yes. Both methods lock the instance, so a registration cannot change the list during
 * a dispatch.
 */
package app.cache.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.net.stats.report.AdSdkManager;

/**
 * 关键行为分发：把事件交给每个可用的统计通道（参数为空时给空表）。
 */
public class BehaviorTracker {
    private static final BehaviorTracker instance = new BehaviorTracker();

    private final List<TrackerBridge> bridges = new ArrayList<>();

    public static BehaviorTracker getInstance() {
        return instance;
    }

    public synchronized void addBridge(TrackerBridge bridge) {
        bridges.add(bridge);
    }

    public synchronized void keyBehaviorEvent(String key, HashMap<String, String> params) {
        Context context = AdSdkManager.getInstance().getApplication();
        for (TrackerBridge bridge : bridges) {
            if (bridge.isEnabled(context)) {
                // A null params map is replaced with a fresh empty map for each bridge, so a
                // bridge never receives null.
                bridge.trackEvent(context, key, params != null ? params : new HashMap<String, String>());
            }
        }
    }
}
