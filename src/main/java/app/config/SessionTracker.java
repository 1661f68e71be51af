/*
 * A singleton that stamps lastActiveTime with the wall clock on each report, then forwards the
 * event to StatsAggregator's real-time upload. The field starts at class-load time.
 */
package app.config;

import java.util.HashMap;

import com.milevio.aggregate.StatsAggregator;

/**
 * 会话事件：实时上报，并记下最近一次活动的时间。
 */
public class SessionTracker {
    private static final SessionTracker instance = new SessionTracker();

    public long lastActiveTime = System.currentTimeMillis();

    public static SessionTracker getInstance() {
        return instance;
    }

    public void report(String name, HashMap<String, Object> params) {
        lastActiveTime = System.currentTimeMillis();
        StatsAggregator.getInstance().realTimeUpload(name, params);
    }
}
