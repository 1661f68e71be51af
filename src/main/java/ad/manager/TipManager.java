/*
 * Queues non-empty messages in one shared list. When show finds a current Activity through
 * AdSdkManager, it toasts each message and empties the queue. Every method synchronizes on the
 * single instance.
 */
package ad.manager;

import android.app.Activity;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import app.net.stats.report.AdSdkManager;

/**
 * 待显示的提示：广告关闭时记下，回到前台时在当前 Activity 上以 Toast 显示。
 */
public class TipManager {
    private static final TipManager instance = new TipManager();

    private final List<String> pending = new ArrayList<>();

    public static TipManager instance() {
        return instance;
    }

    public synchronized void logMessage(String message) {
        if (message != null && !message.isEmpty()) {
            pending.add(message);
        }
    }

    /** 关闭的广告：它的提示不再显示 */
    public synchronized void remove(String key) {
        // List.remove drops the first entry equal to key, so it matches on message text, and a
        // duplicate queued twice is shown once.
        pending.remove(key);
    }

    public synchronized void show() {
        Activity activity = AdSdkManager.getInstance().getCurrentActivity();
        // With no Activity the messages stay queued for a later call.
        if (activity == null || pending.isEmpty()) {
            return;
        }
        for (String message : pending) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
        pending.clear();
    }
}
