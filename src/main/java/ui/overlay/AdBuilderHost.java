package ui.overlay;

import android.view.View;

/**
 * 承载原生广告的宿主视图。
 */
public interface AdBuilderHost {

    View getView();

    default View getContainer() {
        return getView();
    }
}
