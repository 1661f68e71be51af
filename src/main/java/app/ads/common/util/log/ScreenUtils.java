/*
 * Reads the platform's status_bar_height dimension by name.
 */
package app.ads.common.util.log;

import android.content.Context;

/**
 * 屏幕尺寸工具。
 */
public final class ScreenUtils {

    /** @return 状态栏高度（像素），系统没有给出时为 0 */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier gives 0 for an unknown name. Checking for that keeps getDimensionPixelSize
        // from being called with an invalid id.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
