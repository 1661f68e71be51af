/*
 * Supplies an Activity and receives ad views. bindView just forwards to onAdView, so subclasses
 * attach views in one place.
 */
package ad.manager;

import android.app.Activity;
import android.view.View;

/**
 * 广告视图的宿主：给出 Activity，并把广告视图放进该标签的容器。
 */
public abstract class ViewHost {

    public abstract Activity getActivity();

    public abstract void onAdView(View view, String tag);

    public void bindView(View view, String tag) {
        onAdView(view, tag);
    }
}
