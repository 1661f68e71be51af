/*
 * init records the start time and a random UUID session id, and adds one to a counter kept in
 * PrefStore. Before init runs, the id is "" and the count is 0.
 */
package app.asset.crypto;

import java.util.UUID;

/**
 * 会话：每次启动计数一次（存于 PrefStore），并生成本次会话 id。
 */
public class AppSession {
    private static final String COUNT_KEY = "app_session_count";
    private static final AppSession instance = new AppSession();

    public long startTime;
    private String sessionId = "";
    private int sessionCount;

    public static AppSession getInstance() {
        return instance;
    }

    public void init() {
        startTime = System.currentTimeMillis();
        sessionId = UUID.randomUUID().toString();
        sessionCount = PrefStore.getInt(COUNT_KEY, 0) + 1;
        PrefStore.putInt(COUNT_KEY, sessionCount);
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getSessionCount() {
        return sessionCount;
    }
}
