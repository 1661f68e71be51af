/*
 * Reuses the confirm listener's install-or-download click with no title view. It keeps the dialog
 * in a field, and clicking never dismisses it.
 */
package app.update.dialog;

import android.app.Dialog;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 强制更新的更新按钮：与可选更新相同，对话框一直保留。
 */
public class UpdateActionClickListener extends UpdateConfirmClickListener {
    public final Dialog dialog;

    public UpdateActionClickListener(UpdateProgressTracker tracker, Dialog dialog, TextView button, ProgressBar bar, int flag) {
        super(tracker, button, null, bar, flag);
        this.dialog = dialog;
    }
}
