/*
 * Size helpers in the nested DimensionUtils; the dp conversion is handed to ConsentGate, and
 * toPixels is an alias.
 */
package app.asset.crypto;

import android.content.Context;

import app.sdk.callback.ConsentGate;

/**
 * 尺寸换算。
 */
public final class DpUtils {

    public static final class DimensionUtils {

        public static int dpToPx(Context context, float dp) {
            return ConsentGate.dpToPx(context, dp);
        }

        public static int toPixels(Context context, float dp) {
            return dpToPx(context, dp);
        }

        /** @return 横幅宽度（像素）：屏幕宽度，不超过 limit */
        public static int getAdWidth(Context context, int limit) {
            // E.g. a 1080-pixel-wide screen with limit 720 gives 720; with limit 1440 it gives
            // 1080.
            return Math.min(context.getResources().getDisplayMetrics().widthPixels, limit);
        }
    }
}
