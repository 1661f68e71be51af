/*
 * Loads one splash ad for a slot through the mediation SDK's MMAdSplash and shows it in a
 * full-screen FrameLayout. The container is bound to a ViewHost when one is given; otherwise it is
 * placed in a shared container from AdManager. Each listener callback reports to the parent AdData
 * when there is one. Without a parent, it sends a static AdData event keyed by slotId instead.
 * Skip, dismiss, error and a missing activity all end in finish(), which unregisters the ad and
 * takes the container out of the view tree; attach or start must set parent before loading.
 */
package ads.banner.mediation;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import ad.manager.AdData;
import adsdk.core.mediation.manager.AdManager;
import adsdk.core.mediation.manager.AdRegistry;
import ad.manager.ViewHost;
import app.net.stats.report.AdSdkManager;
import app.config.remote2.AppConfig;
import app.log.internal.core.util.Logger;
import ads.core.util.common.view.ViewUtils;
import app.crypto.StringDecoder;
import app.crypto.XorDecoder;

public class SplashAd {

    /**
     * Set by loadAd before anything else can fail, so the fallback events and finish() always
     * carry the slot being loaded.
     */
    public String slotId;

    /**
     * Prepended to every log message this class writes.
     */
    public String prefix = XorDecoder.decode(new byte[]{}, 235);

    /**
     * Created anew on each load that finds an activity; finish() detaches it from whatever parent
     * it was added to.
     */
    public FrameLayout container;

    /**
     * When null, every report falls back to a static AdData.dispatchEvent call keyed by slotId.
     */
    public AdData parent;

    public static AdData getParent(SplashAd splashAd) {
        return splashAd.parent;
    }

    public static String getPrefix(SplashAd splashAd) {
        return splashAd.prefix;
    }

    public static String getSlotId(SplashAd splashAd) {
        return splashAd.slotId;
    }

    /**
     * With no host, loadAd takes the activity from AdSdkManager's top activity and puts the
     * container into the shared layout.
     */
    public void attach(AdData adData) {
        parent = adData;
        loadAd(adData.getSlotKey(), null);
    }

    /**
     * With a host, both the activity and the place for the container come from the ViewHost.
     */
    public void start(AdData adData, ViewHost viewHost) {
        parent = adData;
        loadAd(adData.getSlotKey(), viewHost);
    }

    public void destroy(AdData adData) {}

    public final void loadAd(String slot, ViewHost viewHost) {
        Activity topActivity = null;
        if (viewHost != null) {
            topActivity = viewHost.getActivity();
        } else {
            topActivity = AdSdkManager.getInstance().getTopActivity();
        }

        slotId = slot;
        // With no activity, the ad can be neither built nor shown, so an error is reported and
        // finish() runs at once.
        if (topActivity == null) {
            if (parent != null) {
                parent.reportError(XorDecoder.decode(new byte[]{}, 17),
                    XorDecoder.decode(new byte[]{}, 237),
                    "", "");
            } else {
                AdData.dispatchEvent(StringDecoder.decode(new byte[]{}, 133), AdData.EventType.handlers, slotId);
            }  
            finish();
            return;
        }
        String debugMsg = prefix + StringDecoder.decode(new byte[]{}, 41) +
            slotId;
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 236), debugMsg);

        MMAdSplash mMAdSplash = new MMAdSplash(topActivity, slotId);

        MMAdConfig adConfig = new MMAdConfig();
        // Requests a 1080 by 1920 portrait image and gives the SDK 6000 ms to produce the splash.
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.supportDeeplink = true;
        adConfig.splashAdTimeOut = 6000;
        adConfig.setSplashActivity(topActivity);
        container = new FrameLayout(topActivity);
        try {
            if (viewHost != null) {
                viewHost.bindView(container, XorDecoder.decode(new byte[]{}, 48));
            } else {
                // Without a host, the container goes into the shared layout
                View view = AppConfig.getInstance().buildView(
                    AdSdkManager.getInstance().getContext(), false);
                // When buildView returns null, the container is added empty.
                if (view != null) {
                    container.addView(view, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                }

                ViewGroup parentView = AdManager.getInstance().getContainer(StringDecoder.decode(new byte[]{}, 38));
                parentView.addView(
                    container, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            }

            adConfig.setSplashContainer(container);
            // As an Android ARGB int, -1 is 0xFFFFFFFF, which is opaque white.
            adConfig.sloganColor = -1;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        String debugMsg2 = prefix + XorDecoder.decode(new byte[]{}, 180);
        Logger.logInfo(XorDecoder.decode(new byte[]{}, 111), debugMsg2);
        // Skip, dismiss and error end the ad through release(); show and click only report and
        // leave the ad on screen.
        mMAdSplash.load(adConfig, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdShow() {
                String debugMsg = prefix + StringDecoder.decode(new byte[]{}, 9);
                Logger.logInfo(StringDecoder.decode(new byte[]{}, 192), debugMsg);
                // A show counts as both a show and an exposure for the parent.
                if (parent != null) {
                    parent.reportShow();
                    parent.reportExpose();
                } else {
                    AdData.dispatchEvent(XorDecoder.decode(new byte[]{}, 181), AdData.EventType.handler, slotId);
                    AdData.dispatchEvent(StringDecoder.decode(new byte[]{}, 243), AdData.EventType.pendingOrders, slotId);
                }
            }

            @Override
            public void onAdSkip() {
                String debugMsg = prefix + XorDecoder.decode(new byte[]{}, 80);
                Logger.logInfo(XorDecoder.decode(new byte[]{}, 29), debugMsg);
                // Without a parent no close event is sent here, though finish() still dispatches
                // its container event.
                if (parent != null) {
                    parent.reportClose();
                }
                release(SplashAd.this);
            }

            @Override
            public void onAdDismissed() {
                String debugMsg = prefix + StringDecoder.decode(new byte[]{}, 252);
                Logger.logInfo(StringDecoder.decode(new byte[]{}, 111), debugMsg);
                if (parent != null) {
                    parent.reportClose();
                }
                release(SplashAd.this);
            }

            @Override
            public void onError(MMAdError error) {
                // Writes the SDK error code, the external code and the message to the log, in that
                // order.
                String debugMsg = prefix + XorDecoder.decode(new byte[]{}, 18) +
                    error.errorCode + XorDecoder.decode(new byte[]{}, 232) + error.externalErrorCode +
                    StringDecoder.decode(new byte[]{}, 176) + error.errorMessage;
                Logger.logInfo(StringDecoder.decode(new byte[]{}, 232), debugMsg);
                if (parent != null) {
                    // The SDK error code is passed as a string, with the external code and the
                    // message joined into the last argument.
                    parent.reportError(StringDecoder.decode(new byte[]{}, 38),
                        "", String.valueOf(error.errorCode),
                        StringDecoder.decode(new byte[]{}, 97) +
                            error.externalErrorCode +
                            StringDecoder.decode(new byte[]{}, 48) +
                            error.errorMessage);
                } else {
                    AdData.dispatchEvent(XorDecoder.decode(new byte[]{}, 47), AdData.EventType.handlers, slotId);
                }
                release(SplashAd.this);
            }

            @Override
            public void onAdClicked() {
                String debugMsg = prefix + StringDecoder.decode(new byte[]{}, 94);
                Logger.logInfo(XorDecoder.decode(new byte[]{}, 54), debugMsg);
                if (parent != null) {
                    parent.reportClick();
                } else {
                    AdData.dispatchEvent(StringDecoder.decode(new byte[]{}, 238), AdData.EventType.callback, slotId);
                }
            }
        });
    }

    /**
     * Static entry point the anonymous listener uses to reach finish() on the outer instance.
     */
    public static void release(SplashAd ad) {
        ad.finish();
    }

    /**
     * With a parent, this unregisters the ad from AdRegistry by its id and then reports finish;
     * without one, it dispatches a container event for slotId.
     */
    public final void finish() {
        if (parent != null) {
            AdRegistry.getInstance().onSdkCoreRemoved(parent.getAdId());
            parent.reportFinish();
        } else {
            AdData.dispatchEvent(StringDecoder.decode(new byte[]{}, 133), AdData.EventType.container, slotId);
        }
        ViewUtils.removeFromParent(container);
    }

    public static SplashAd instance;

    /**
     * Created on the first call and reused after that. Because slotId, parent and container live
     * on this one object, a second load replaces the state of the first.
     */
    public static SplashAd getInstance() {
        if (instance == null) {
            instance = new SplashAd();
        }
        return instance;
    }
}
