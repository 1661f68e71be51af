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
    }
}
