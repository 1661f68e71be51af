/*
 * Closes the update dialog and then finishes the activity held by the tracker, ending the screen
 * the dialog belonged to.
 */
package app.update.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * 强制更新的“退出”：关闭提示并退出游戏。
 */
public class UpdateStatsClickListener implements View.OnClickListener {
    public final UpdateProgressTracker tracker;
    public final int flag;
    public final Dialog dialog;

    public UpdateStatsClickListener(UpdateProgressTracker tracker, int flag, Dialog dialog) {
        this.tracker = tracker;
        this.flag = flag;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first closes the dialog before its activity's window goes away.
        dialog.dismiss();
        tracker.activity.finish();
    }
}
