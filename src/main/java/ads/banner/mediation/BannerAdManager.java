/*
 * Loads and shows bottom-anchored banner ads through the mediation SDK, tracking one banner and
 * one container layout per slot id. Call init before loading, because it sets bannerLimit, which
 * loadBanner uses to size the ad view. scheduleLoad runs loadBanner after retryDelay. loadBanner
 * binds a new container to the host, starts the SDK load and stores the banner and layout under
 * the slot id; on success showBanner displays the first returned ad. removeBanner,
 * removeAllBanners and addPending detach views and drop entries from the three shared
 * SparseArrays.
 */
package ads.banner.mediation;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;
import ad.manager.AdData;
import ad.manager.ViewHost;
import app.net.stats.report.AdSdkManager;
import app.asset.crypto.AdRegistry;
import app.asset.crypto.HandlerUtils;
import app.log.internal.core.util.Logger;
import app.asset.crypto.SizePair;
import app.asset.crypto.DpUtils.DimensionUtils;
import ads.core.util.common.view.ViewUtils;

public class BannerAdManager {

    /**
     * Delay handed to HandlerUtils.postDelayed by scheduleLoad; zero unless assigned elsewhere, so
     * the load is posted with no wait.
     */
    public int retryDelay = 0;
    /**
     * Shorter screen side set by init and passed to DimensionUtils.getAdWidth; it stays zero if
     * loadBanner runs before init.
     */
    public int bannerLimit;
    public SparseArray<MMAdBanner> banners = new SparseArray<>();
    public SparseArray<FrameLayout> layouts = new SparseArray<>();
    /**
     * Ads parked by addPending, keyed by slot id; the whole array is cleared whenever any banner
     * reports onAdShow.
     */
    public SparseArray<AdData> pendingSlots = new SparseArray<>();


    public final void showBanner(final AdData adData, MMBannerAd mmBannerAd) {
        mmBannerAd.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdDismissed() {
                Logger.info(XorDecoder.decode(new byte[]{}, 164), XorDecoder.decode(new byte[]{}, 174));
                adData.hide();
            }

            @Override
            public void onAdClicked() {
                Logger.info(XorDecoder.decode(new byte[]{}, 185), XorDecoder.decode(new byte[]{}, 247));
                adData.recordClick();
            }

            @Override
            public void onAdRenderFail(int i, String s) {
                Logger.error(StringDecryptor.decode(new byte[]{}, 173), XorDecoder.decode(new byte[]{}, 69));
                adData.report(StringDecryptor.decode(new byte[]{}, 186), "", i + "", s);
                adData.hide();
            }

            @Override
            public void onAdShow() {
                adData.markShown();
                // Each parked ad whose slot id matches the shown ad goes back through addPending,
                // which also removes every entry in banners and its layout.
                for (int i = 0; i < pendingSlots.size(); i++) {
                    int sk = pendingSlots.keyAt(i);
                    AdData lastData = pendingSlots.get(sk);
                    if (lastData.getSlotId() == adData.getSlotId()) {
                        String msg = StringDecryptor.decode(new byte[]{}, 135) + sk;
                        Logger.info(XorDecoder.decode(new byte[]{}, 7), msg);
                        addPending(lastData);
                    }
                }
                // Clearing after the loop drops all parked entries, including ones with other slot
                // ids that were not re-queued.
                pendingSlots.clear();
                adData.notifyShown();
            }
        });
    }

    public void scheduleLoad(final AdData adData, final ViewHost viewHost) {
        Logger.info(XorDecoder.decode(new byte[]{}, 227), StringDecryptor.decode(new byte[]{}, 64));
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadBanner(adData, viewHost);
            }
        }, retryDelay);
    }

    /**
     * 移除所有横幅后，将广告放入待处理列队并隐藏
     */
    public void addPending(AdData ad) {
        removeAllBanners();
        if (ad != null) {
            MMAdBanner banner = banners.get(ad.getSlotId());
            if (banner != null) {
                banners.remove(ad.getSlotId());
            }

            // put replaces any ad already parked under this slot id, so at most one ad is parked
            // per slot.
            pendingSlots.put(ad.getSlotId(), ad);
            ad.hide();
        }
    }

    public void removeBanner(AdData data) {
        // An exception here, such as from a null data argument, is swallowed and the remaining
        // removals are skipped.
        try {
            int sid = data.getSlotId();
            banners.remove(sid);
            FrameLayout layout = layouts.get(sid);
            if (layout != null) {
                ViewUtils.removeView(layout);
                layouts.remove(sid);
            }
            pendingSlots.remove(sid);
        } catch (Exception ignored) {

        }
    }

    public void hideSlot(AdData data) {
        data.release();
    }

    public void removeAllBanners() {
        // Iterating from the end keeps the indices not yet visited valid while entries are
        // removed. Only layouts whose slot id is still in banners are detached here.
        for (int i = banners.size() - 1; i >= 0; i--) {
            int sk = banners.keyAt(i);
            banners.remove(sk);
            FrameLayout layout = layouts.get(sk);
            if (layout != null) {
                ViewUtils.removeView(layout);
                layouts.remove(sk);
            }
        }
    }


    public void loadBanner(final AdData adData, ViewHost mHost) {
        Activity activity = mHost.getActivity();
        // Without an activity there is nothing to attach to, so the failure is reported and
        // nothing is stored for this slot.
        if (activity == null) {
            Logger.error(XorDecoder.decode(new byte[]{}, 206), StringDecryptor.decode(new byte[]{}, 247));
            adData.report(XorDecoder.decode(new byte[]{}, 110), StringDecryptor.decode(new byte[]{}, 47), "", "");
            return;
        }
        Logger.info(StringDecryptor.decode(new byte[]{}, 179), XorDecoder.decode(new byte[]{}, 222));
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 100;
        // The container fills the parent's width, wraps its height and sits at the bottom centre.
        // Later it is bound to the host and given to the SDK as the banner container.
        FrameLayout layout = new FrameLayout(activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layout.setLayoutParams(lp);
        adConfig.viewWidth = DimensionUtils.getAdWidth(activity, bannerLimit);
        // 横幅高宽比 54:360
        adConfig.viewHeight = adConfig.viewWidth * 54 / 360;
        adConfig.setBannerContainer(layout);
        adConfig.setBannerActivity(activity);
        mHost.bindView(layout, XorDecoder.decode(new byte[]{}, 250));
        MMAdBanner mAdBannerAd = new MMAdBanner(activity, adData.getAdUnitId());
        mAdBannerAd.onCreate();
        mAdBannerAd.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError mmAdError) {
                String msg = StringDecryptor.decode(new byte[]{}, 106) + mmAdError.errorCode
                        + StringDecryptor.decode(new byte[]{}, 98) + mmAdError.externalErrorCode
                        + StringDecryptor.decode(new byte[]{}, 235) + mmAdError.errorMessage;
                Logger.error(StringDecryptor.decode(new byte[]{}, 229), msg);
                adData.report(XorDecoder.decode(new byte[]{}, 43), "", mmAdError.errorCode + "",
                        StringDecryptor.decode(new byte[]{}, 57) + mmAdError.externalErrorCode + XorDecoder.decode(new byte[]{}, 229) + mmAdError.errorMessage);
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> list) {
                adData.markLoaded();
                // Only an ad still in STATE_LOADED after markLoaded is shown; in any other state a
                // report is sent and the ad list is ignored.
                if (adData.getState() == AdData.STATE_LOADED) {
                    // A null or empty list is reported as a failure; otherwise only the first ad
                    // is shown.
                    if (list != null && list.size() > 0) {
                        Logger.info(StringDecryptor.decode(new byte[]{}, 234), XorDecoder.decode(new byte[]{}, 1));
                        showBanner(adData, list.get(0));
                    } else {
                        Logger.error(StringDecryptor.decode(new byte[]{}, 51), StringDecryptor.decode(new byte[]{}, 233));

                        adData.report(XorDecoder.decode(new byte[]{}, 147), StringDecryptor.decode(new byte[]{}, 102)

                                , "", "");
                    }
                } else {
                    adData.report(StringDecryptor.decode(new byte[]{}, 130), XorDecoder.decode(new byte[]{}, 42), "", "");
                }
            }
        });
        // These entries are stored as soon as load is called and replace any earlier entries under
        // the same slot id.
        banners.put(adData.getSlotId(), mAdBannerAd);
        layouts.put(adData.getSlotId(), layout);
    }

    public boolean init(String... params) {
        SizePair config = AdRegistry.getScreenSize(AdSdkManager.getInstance().getApplication());
        // The shorter screen side becomes the limit; for a 2340 by 1080 screen, bannerLimit starts
        // at 2340 and drops to 1080.
        bannerLimit = config.getWidth();
        int valueMax = config.getHeight();
        if (bannerLimit > valueMax) {
            bannerLimit = valueMax;
        }
        return true;
    }
}
