/*
 * Loads one feed ad per request through the MMAdFeed SDK, keeps each loaded NativeAd in renderers
 * keyed by its AdData id, and later registers its views and builds the view that shows it.
 * requestAd hands a FeedLoadCallback to the SDK; on success that callback stores the NativeAd
 * here, and its render and layout callbacks reach renderAd through the static helpers, guarded by
 * currentId so an ad's views are registered once per change of id. onRendered picks a view class
 * from the ad's layout type. removeAd, destroyAd and onDestroy drop per-id entries and release the
 * SDK ad.
 */
package app.ads.mediation;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

import ad.manager.AdData;
import ad.manager.ViewHost;
import ad.core.nativead.template.view.JobCache;
import ad.nativecard.view.MediaOverlayView;
import ad.nativecard.view.NativeAdCardView;
import ad.nativecard.view.NativeAdView;
import ad.nativecard.view.NativeAdView2;
import ad.nativecard.view.NativeAdView3;
import app.ads.core.view.card.DensityUtil;
import app.ads.nativead.BaseAdView;
import app.stats.common.events.Callback;
import app.core.ad.overlay.NativeAd;
import app.net.stats.report.AdSdkManager;
import app.asset.crypto.AdRegistry;
import app.log.internal.core.util.Logger;
import app.asset.crypto.SizePair;
import ads.core.util.common.view.ViewUtils;
import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;

public class Call {

    /**
     * Set by init to the smaller screen dimension.
     */
    public int adCount;

    /**
     * Keyed by AdData id like the next two maps; removeAd drops an ad's entry from each of them.
     */
    public SparseArray<Integer> positions = new SparseArray<>();
    /**
     * Filled by FeedLoadCallback only after a load passes its content check; read by onRendered
     * and destroyAd.
     */
    public SparseArray<NativeAd> renderers = new SparseArray<>();
    public SparseArray<FrameLayout> adContainers = new SparseArray<>();

    // id of the ad whose views were registered last
    public int currentId = -2;

    /**
     * Lets FeedLoadCallback store a loaded ad under its id in this host's map.
     */
    public static SparseArray getRenderers(Call host) {
        return host.renderers;
    }

    /**
     * Called by ImageRenderCallback and ViewRenderCallback, and only after they have moved
     * currentId to the ad's id.
     */
    public static void renderAd(Call host, Activity activity, AdData data, NativeAd nativeAd,
                                ViewGroup container, List renderViews,
                                FrameLayout.LayoutParams logoLayoutParams) {
        host.renderAd(activity, data, nativeAd, container, renderViews, logoLayoutParams);
    }

    public static int getCurrentId(Call host) {
        return host.currentId;
    }

    /**
     * Returns the stored id so the call can be used inline.
     */
    public static int setCurrentId(Call host, int id) {
        host.currentId = id;
        return id;
    }

    public void loadAd(AdData data) {
        requestAd(data);
    }

    public void removeAd(AdData data) {
        // Any exception from the lookups or the view removal is swallowed, so the caller never
        // sees a failure here.
        try {
            int id = data.getId();
            positions.remove(id);
            renderers.remove(id);
            FrameLayout container = adContainers.get(id);
            // The container is detached and its entry dropped only while it still has a parent; a
            // container without a parent keeps its map entry.
            if (container != null && container.getParent() != null) {
                ViewUtils.removeView(container);
                adContainers.remove(id);
            }
        } catch (Exception ignored) {}
    }

    public void destroyAd(AdData data) {
        // With null data only this log call runs and nothing is destroyed.
        Logger.logInfo(XorDecoder.decode(new byte[]{}, 196), StringDecryptor.decode(new byte[]{}, 120));
        if (data != null) {
            NativeAd nativeAd = renderers.get(data.getId());
            if (nativeAd != null) {
                // The SDK ad is destroyed before the map entry goes; a NativeAd whose feed ad is
                // null is still removed from the map.
                MMFeedAd feed = (MMFeedAd) nativeAd.getFeedAd();
                if (feed != null) feed.destroy();
                renderers.remove(data.getId());
            }
        }
    }

    public void onDestroy(AdData data) {
        destroyAd(data);
    }

    public boolean init(String... args) {
        SizePair wm = AdRegistry.getScreenSize(
                AdSdkManager.getInstance().getApplication());
        adCount = wm.width();
        int screenHeight = wm.height();
        // After this cap adCount is min(width, height); for example a 2340 by 1080 screen gives
        // 1080.
        if (adCount > screenHeight) adCount = screenHeight;
        if (adCount > screenHeight) {
            screenHeight = (screenHeight * 9) / 10;
        } else {
            screenHeight = (adCount * 9) / 10;
        }
        // Reports success whatever args hold.
        return true;
    }

    public void onRendered(AdData data, ViewHost info) {
        // An id with no loaded ad, such as one already destroyed or whose load was rejected, shows
        // nothing.
        NativeAd nativeAd = renderers.get(data.getId());
        if (nativeAd == null) return;
        BaseAdView view = createView(info.getActivity(), nativeAd);
        // initViews must run before display, which gets the host info that also supplied the
        // activity.
        view.initViews();
        view.display(info);
    }

    /** 按广告的 layoutType 选原生视图（见 README），模板视图再按 templateType 选布局；其余为卡片 */
    public BaseAdView createView(Activity activity, NativeAd nativeAd) {
        // Layout types 5, 6, 7, 8, 12 and 13 each map to their own view class; any other value,
        // for example 9, falls back to NativeAdCardView.
        switch (nativeAd.data.getLayoutType()) {
            case 5: return new NativeAdView3(activity, nativeAd);
            case 6: return new JobCache(activity, nativeAd);
            case 7: return new NativeAdView(activity, nativeAd);
            case 8: return new NativeAdView2(activity, nativeAd);
            case 12: return new DensityUtil(activity, nativeAd);
            case 13: return new MediaOverlayView(activity, nativeAd);
            default: return new NativeAdCardView(activity, nativeAd);
        }
    }

    public void handleEvent(AdData data) {
        // A null action would throw NullPointerException on the equals calls below.
        String action = data.getAction();
        // only these actions start a new request
        if (action.equals(XorDecoder.decode(new byte[]{}, 194))
                || action.equals(StringDecryptor.decode(new byte[]{}, 86))
                || action.equals(StringDecryptor.decode(new byte[]{}, 157))
                || action.equals(StringDecryptor.decode(new byte[]{}, 235))) {
            requestAd(data);
        }
    }

    public void requestAd(AdData data) {
        Activity activity = AdSdkManager.getInstance().getCurrentActivity();
        // Without a current activity the request is reported as an error on the AdData and no SDK
        // load is made.
        if (activity == null) {
            Logger.logError(XorDecoder.decode(new byte[]{}, 146), 
                    XorDecoder.decode(new byte[]{}, 135));
            data.reportError(XorDecoder.decode(new byte[]{}, 143), 
                    XorDecoder.decode(new byte[]{}, 136), "", "");
            return;
        }

        MMAdFeed feedAd = new MMAdFeed(activity, data.getPlacementId());

        MMAdConfig adConfig = new MMAdConfig();
        // Only one ad is asked for, and FeedLoadCallback uses just the first entry of the returned
        // list.
        adConfig.adCount = 1;
        adConfig.setFeedActivity(activity);

        // The callback keeps this host, the data and the activity so the render, layout and remove
        // callbacks it creates can reach them.
        feedAd.load(adConfig, new FeedLoadCallback(this, data, activity));
    }

    public final void renderAd(Activity activity, AdData data, final NativeAd nativeAd,
                          ViewGroup container, List<View> renderViews,
                          FrameLayout.LayoutParams logoLayoutParams) {
        Logger.logError(StringDecryptor.decode(new byte[]{}, 71), StringDecryptor.decode(new byte[]{}, 143));
        // Only the container itself is made clickable; renderViews is passed separately to
        // registerView.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(container);

        ((MMFeedAd) nativeAd.getFeedAd()).registerView(activity, container, container,
                clickableViews, renderViews, logoLayoutParams,
                new MMFeedAd.FeedAdInteractionListener() {
                    @Override
                    public void onAdClicked(MMFeedAd ad) {
                        // Clicks and impressions are forwarded to the AdData so its own reporting
                        // runs.
                        data.onClick();
                        Logger.logInfo(StringDecryptor.decode(new byte[]{}, 158), XorDecoder.decode(new byte[]{}, 118));
                    }

                    @Override
                    public void onAdError(MMFeedAd ad, MMAdError adError) {
                        // Error code, external code and message go into both the log line and the
                        // AdData error report, and the ad type is tracked afterwards.
                        String message = StringDecryptor.decode(new byte[]{}, 120) +
                                adError.errorCode + StringDecryptor.decode(new byte[]{}, 165) +
                                adError.externalErrorCode + XorDecoder.decode(new byte[]{}, 180) +
                                adError.errorMessage;
                        Logger.logInfo(XorDecoder.decode(new byte[]{}, 81), message);
                        data.reportError(XorDecoder.decode(new byte[]{}, 84),
                                "", String.valueOf(adError.errorCode),
                                StringDecryptor.decode(new byte[]{}, 106) + adError.externalErrorCode
                                        + StringDecryptor.decode(new byte[]{}, 19) +
                                        adError.errorMessage);
                        Callback.getInstance().track(data.getAdType());
                    }

                    @Override
                    public void onAdShown(MMFeedAd ad) {
                        data.onShown();
                        Logger.logInfo(XorDecoder.decode(new byte[]{}, 235), XorDecoder.decode(new byte[]{}, 143));
                    }
                },
                new MMFeedAd.FeedAdVideoListener() {
                    // Progress updates are ignored.
                    @Override
                    public void onProgressUpdate(long current, long duration) {}

                    @Override
                    public void onVideoStart() {
                        // Each video event checks the NativeAd callback afresh when it arrives, so
                        // events are dropped while no callback is set.
                        if (nativeAd.getCallback() != null)
                            nativeAd.getCallback().onVideoStart();
                    }

                    @Override
                    public void onVideoPause() {
                        if (nativeAd.getCallback() != null)
                            nativeAd.getCallback().onVideoPause();
                    }

                    @Override
                    public void onVideoResume() {
                        if (nativeAd.getCallback() != null)
                            nativeAd.getCallback().onVideoResume();
                    }

                    @Override
                    public void onVideoError(MMAdError adError) {
                        // The SDK error code is passed on unchanged, with the SDK message appended
                        // to the text.
                        if (nativeAd.getCallback() != null)
                            nativeAd.getCallback().onVideoFailed(adError.errorCode,
                                    XorDecoder.decode(new byte[]{}, 189) + adError.errorMessage);
                    }

                    @Override
                    public void onVideoLoaded(int duration) {
                        if (nativeAd.getCallback() != null)
                            nativeAd.getCallback().onVideoLoaded();
                    }

                    @Override
                    public void onVideoCompleted() {
                        if (nativeAd.getCallback() != null)
                            nativeAd.getCallback().onVideoEnd();
                    }
                });
    }
}
