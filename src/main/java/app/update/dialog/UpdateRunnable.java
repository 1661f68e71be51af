/*
 * Delegates to the given tracker, so posting this later runs that same tracker again.
 */
package app.update.dialog;

/**
 * 稍后再次尝试显示更新提示。
 */
public class UpdateRunnable implements Runnable {
    private final UpdateProgressTracker tracker;

    public UpdateRunnable(UpdateProgressTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        tracker.run();
    }
}
