package app.update.dialog;

import android.view.View;

/**
 * 可选更新的“以后再说”：关闭提示。
 */
public class UpdateExitClickListener implements View.OnClickListener {
    public final UpdateProgressTracker tracker;
    public final int flag;

    public UpdateExitClickListener(UpdateProgressTracker tracker, int flag) {
        this.tracker = tracker;
        this.flag = flag;
    }

    @Override
    public void onClick(View v) {
        // the dialog's window holds the button: removing its root view closes the prompt
        tracker.activity.getWindowManager().removeViewImmediate(v.getRootView());
    }
}
