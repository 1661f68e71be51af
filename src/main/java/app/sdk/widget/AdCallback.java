/*
 * Dialog with a fixed content layout and theme. Its window is resized to the given width and
 * height every time it is shown.
 */
package app.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

import app.asset.crypto.DpUtils;

/**
 * 固定尺寸的对话框：宽高以 dp 给出，负数为 ViewGroup.LayoutParams 的取值（如 WRAP_CONTENT）。
 */
public class AdCallback extends Dialog {
    private final float widthDp;
    private final float heightDp;

    public AdCallback(Context context, float widthDp, float heightDp, int layoutId, int themeId) {
        super(context, themeId);
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        setContentView(layoutId);
    }

    @Override
    public void show() {
        // Sizing runs after super.show, so each show applies the size again.
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setLayout(size(widthDp), size(heightDp));
        }
    }

    private int size(float dp) {
        // Negative values pass through as layout constants, so -2 stays WRAP_CONTENT and -1 stays
        // MATCH_PARENT. Zero and above are converted from dp to pixels.
        return dp < 0 ? (int) dp : DpUtils.DimensionUtils.dpToPx(getContext(), dp);
    }
}
