/*
 * Caps a view's width at its parent's width after each layout.
 */
package app.cache.config;

import android.view.View;
import android.view.ViewGroup;

/**
 * 视频等自带尺寸的视图：布局后宽度超出父视图时压到父视图宽度。
 */
public final class LayoutWidthHelper {

    public static void watchLayout(final View view) {
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                View parent = (View) v.getParent();
                // Only a view wider than its parent is changed. The new width causes another
                // layout, where the check no longer fires, so this does not loop.
                if (parent != null && v.getWidth() > parent.getWidth()) {
                    ViewGroup.LayoutParams params = v.getLayoutParams();
                    params.width = parent.getWidth();
                    v.setLayoutParams(params);
                }
            }
        });
    }
}
