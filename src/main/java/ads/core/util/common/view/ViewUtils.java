/*
 * Detaches a view from its parent only when that parent is a ViewGroup; a null or parentless view
 * is left alone.
 */
package ads.core.util.common.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * 视图辅助。
 */
public final class ViewUtils {

    /** 从父视图中移除（没有父视图时什么也不做） */
    public static void removeView(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void removeFromParent(View view) {
        removeView(view);
    }
}
