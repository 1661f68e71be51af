/*
 * Registers a loaded ad's views with the SDK when the overlay lays out, using the given container
 * directly. It shares the host's currentId guard with ImageRenderCallback, so an ad registered by
 * either one is not registered again by the other.
 */
package app.ads.mediation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import app.core.ad.overlay.NativeAd;
import ui.overlay.OverlayView;

class ViewRenderCallback implements OverlayView.LayoutListener {

    private final FeedLoadCallback owner;
    private final NativeAd nativeAd;

    ViewRenderCallback(FeedLoadCallback owner, NativeAd nativeAd) {
        this.owner = owner;
        this.nativeAd = nativeAd;
    }

    @Override
    public void onLayout(ViewGroup container, List<View> renderViews,
                         FrameLayout.LayoutParams logoLayoutLp) {
        // The id is stored before registering, so a repeated layout for the same ad is skipped.
        if (Call.getCurrentId(owner.host) != owner.data.getId()) {
            Call.setCurrentId(owner.host, owner.data.getId());
            Call.renderAd(owner.host, owner.activity, owner.data, nativeAd,
                    container, renderViews, logoLayoutLp);
        }
    }
}
