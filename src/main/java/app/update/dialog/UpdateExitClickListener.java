/*
 * Dismisses the dialog passed to the constructor and leaves the activity running, unlike
 * UpdateStatsClickListener.
 */
package app.update.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * 可选更新的“以后再说”：关闭提示。
 */
public class UpdateExitClickListener implements View.OnClickListener {
    public final UpdateProgressTracker tracker;
    public final int flag;
    public final Dialog dialog;

    public UpdateExitClickListener(UpdateProgressTracker tracker, int flag, Dialog dialog) {
        this.tracker = tracker;
        this.flag = flag;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
