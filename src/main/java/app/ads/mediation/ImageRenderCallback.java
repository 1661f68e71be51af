/*
 * Registers a loaded ad's views with the SDK when an overlay ad view renders, using that view as
 * the container. It shares the host's currentId guard with ViewRenderCallback, so whichever fires
 * first for an ad registers it and the other does nothing.
 */
package app.ads.mediation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import ui.overlay.AdBuilderHost;
import app.core.ad.overlay.NativeAd;
import ui.overlay.OverlayView;

class ImageRenderCallback implements OverlayView.Renderer {

    private final FeedLoadCallback owner;
    private final NativeAd nativeAd;

    ImageRenderCallback(FeedLoadCallback owner, NativeAd nativeAd) {
        this.owner = owner;
        this.nativeAd = nativeAd;
    }

    @Override
    public void render(AdBuilderHost adView, List<View> renderViews,
                       FrameLayout.LayoutParams logoLayoutLp) {
        // Example: currentId -2 and ad id 5 sets 5 and registers; a later render for id 5 is
        // skipped until another id has been registered.
        if (Call.getCurrentId(owner.host) != owner.data.getId()) {
            Call.setCurrentId(owner.host, owner.data.getId());
            Call.renderAd(owner.host, owner.activity, owner.data, nativeAd,
                    (ViewGroup) adView.getView(), renderViews, logoLayoutLp);
        }
    }
}
