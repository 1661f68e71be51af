/*
 * Wraps a full-screen interstitial ad from the mediation SDK, keeping loaded ads in a SparseArray
 * keyed by each AdData's id. load builds an SDK config sized to the app's orientation and stores
 * the ad on success, then notifies AdData through onReady and onLoaded. show looks the ad up
 * again, attaches an interaction listener that forwards shown, clicked and closed events to
 * AdData, and displays it after a short delay. load must succeed for an id before show can display
 * it, and closing, render failure, release or destroy each drop the entry.
 */
package ads.banner.mediation;

import android.app.Activity;
import android.util.SparseArray;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;
import ad.manager.AdData;
import ad.manager.TipManager;
import ad.manager.ViewHost;
import app.config.remote2.AppConfig;
import app.net.stats.report.AdSdkManager;
import app.log.internal.core.util.Logger;
import app.asset.crypto.HandlerUtils;

public class Callback {
    /**
     * Loaded ads keyed by AdData id: filled by the load success callback, read by show, and
     * emptied by close, render failure, release and destroy.
     */
    public SparseArray<MMFullScreenInterstitialAd> ads = new SparseArray<>();
    /**
     * Shared by every ad in this instance: cleared at the start of each show, set in onAdShown and
     * read in onAdClosed, so onClosed is reported only when the SDK confirmed the ad appeared.
     */
    public boolean shown;

    /**
     * Static helpers used from the anonymous listeners below; setShown hands back the value it
     * just stored.
     */
    public static boolean setShown(Callback callback, boolean shown) {
        callback.shown = shown;
        return shown;
    }

    public static SparseArray ads(Callback config) {
        return config.ads;
    }

    public static boolean isShown(Callback config) {
        return config.shown;
    }

    /**
     * Starts an SDK load for the given AdData; the outcome arrives later through the listener, not
     * as a return value.
     */
    public void load(AdData config) {
        StringBuilder logData = new StringBuilder();
        logData.append(XorDecoder.decode(new byte[]{}, 27)).append(config.getId());
        Logger.log(XorDecoder.decode(new byte[]{}, 150), logData.toString());
        // The SDK config needs an insert activity, so without a top activity the failure is
        // reported and no SDK object is created.
        Activity activity = AdSdkManager.getInstance().getTopActivity();
        if (activity == null) {
            Logger.logError(XorDecoder.decode(new byte[]{}, 195), XorDecoder.decode(new byte[]{}, 178));
            config.report(XorDecoder.decode(new byte[]{}, 78), XorDecoder.decode(new byte[]{}, 104), "", "");
            return;
        }
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.setInsertActivity(activity);
        // Only orientation 0 counts as landscape, giving a horizontal 1920 by 1080 image and view;
        // any other value, such as 1, gives vertical 1080 by 1920.
        int orientation = AppConfig.getInstance().getOrientation();
        boolean landscape = orientation == 0;
        if (landscape) {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
            adConfig.viewWidth = 1920;
            adConfig.viewHeight = 1080;
        } else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
        }
        // Built with the application context and the AdData unit id; onCreate is called before
        // load.
        MMAdFullScreenInterstitial miFullScreen = new MMAdFullScreenInterstitial(AdSdkManager.getInstance().getApplication(), config.getUnitId());
        miFullScreen.onCreate();
        miFullScreen.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
                StringBuilder logData2 = new StringBuilder();
                logData2.append(StringDecryptor.decrypt2(new byte[]{}, 67)).append(config.getId());
                Logger.log(StringDecryptor.decrypt2(new byte[]{}, 159), logData2.toString());
                // The ad is stored before onReady and onLoaded run, so a show started from either
                // callback finds it in the map.
                ads(Callback.this).put(config.getId(), ad);
                config.onReady();
                config.onLoaded();
            }

            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError error) {
                StringBuilder errorData = new StringBuilder();
                errorData.append(XorDecoder.decode(new byte[]{}, 2)).append(error.errorCode);
                errorData.append(StringDecryptor.decrypt2(new byte[]{}, 175)).append(error.toString());
                errorData.append(StringDecryptor.decrypt2(new byte[]{}, 238)).append(error.errorMessage);
                Logger.log(StringDecryptor.decrypt2(new byte[]{}, 115), errorData.toString());
                AdData adData = config;
                StringBuilder sb = new StringBuilder();
                sb.append("").append(error.errorCode);
                StringBuilder errorMsg = new StringBuilder();
                errorMsg.append(StringDecryptor.decrypt2(new byte[]{}, 54)).append(error.externalErrorCode);
                errorMsg.append(XorDecoder.decode(new byte[]{}, 9)).append(error.errorMessage);
                adData.reportError(XorDecoder.decode(new byte[]{}, 215), "", sb.toString(), errorMsg.toString());
            }
        });
    }

    /**
     * Displays a previously loaded ad for this AdData in the host's activity, or reports why it
     * cannot.
     */
    public void show(AdData config, final ViewHost host) {
        StringBuilder logData = new StringBuilder();
        logData.append(XorDecoder.decode(new byte[]{}, 248)).append(config.getId());
        Logger.log(XorDecoder.decode(new byte[]{}, 13), logData.toString());
        // Null when the load has not finished, failed, or the ad was already closed or released.
        MMFullScreenInterstitialAd ad = this.ads.get(config.getId());
        if (host.getActivity() == null) {
            Logger.log(StringDecryptor.decrypt2(new byte[]{}, 125), XorDecoder.decode(new byte[]{}, 221));
            config.report(StringDecryptor.decrypt2(new byte[]{}, 207), XorDecoder.decode(new byte[]{}, 38), "", "");
        } else if (ad == null || host.getActivity() == null) {
            Logger.log(XorDecoder.decode(new byte[]{}, 32), XorDecoder.decode(new byte[]{}, 201));
            config.report(XorDecoder.decode(new byte[]{}, 30), XorDecoder.decode(new byte[]{}, 80), "", "");
        } else {
            // Reset before the listener is attached so a previous ad's shown state cannot leak
            // into this one's close handling.
            this.shown = false;
            ad.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                @Override
                public void onAdShown(MMFullScreenInterstitialAd miFullScreenInterstitialAd) {
                    StringBuilder logData2 = new StringBuilder();
                    logData2.append(StringDecryptor.decrypt2(new byte[]{}, 126)).append(config.getId());
                    Logger.log(StringDecryptor.decrypt2(new byte[]{}, 32), logData2.toString());
                    Callback.setShown(Callback.this, true);
                    config.onShown();
                }

                @Override
                public void onAdClicked(MMFullScreenInterstitialAd miFullScreenInterstitialAd) {
                    Logger.log(XorDecoder.decode(new byte[]{}, 180), StringDecryptor.decrypt2(new byte[]{}, 136));
                    config.onClicked();
                }

                @Override
                public void onAdClosed(MMFullScreenInterstitialAd miFullScreenInterstitialAd) {
                    Logger.log(XorDecoder.decode(new byte[]{}, 81), StringDecryptor.decrypt2(new byte[]{}, 43));
                    // A close without a prior onAdShown skips onClosed, but markClosed runs in
                    // both cases.
                    if (Callback.isShown(Callback.this)) {
                        config.onClosed();
                    }
                    config.markClosed();
                    // Removing and destroying here means a later show for the same id reaches the
                    // null-ad branch until load runs again.
                    ads(Callback.this).remove(config.getId());
                    miFullScreenInterstitialAd.onDestroy();
                }

                @Override
                public void onAdVideoComplete(MMFullScreenInterstitialAd miFullScreenInterstitialAd) {
                    Logger.log(StringDecryptor.decrypt2(new byte[]{}, 76), StringDecryptor.decrypt2(new byte[]{}, 12));
                }

                @Override
                public void onAdVideoSkipped(MMFullScreenInterstitialAd miFullScreenInterstitialAd) {
                    Logger.log(XorDecoder.decode(new byte[]{}, 184), StringDecryptor.decrypt2(new byte[]{}, 220));
                }

                @Override
                public void onAdRenderFail(MMFullScreenInterstitialAd miFullScreenInterstitialAd, int code, String message) {
                    StringBuilder errorData = new StringBuilder();
                    errorData.append(StringDecryptor.decrypt2(new byte[]{}, 76)).append(code).append(XorDecoder.decode(new byte[]{}, 15)).append(message);
                    Logger.log(XorDecoder.decode(new byte[]{}, 80), errorData.toString());
                    AdData adData = config;
                    StringBuilder sb = new StringBuilder();
                    sb.append("").append(code);
                    adData.report(XorDecoder.decode(new byte[]{}, 189), "", sb.toString(), message);
                    ads(Callback.this).remove(config.getId());
                    miFullScreenInterstitialAd.onDestroy();
                }
            });
            // The ad is shown 500 ms later through HandlerUtils, and host.getActivity() is read
            // again when the Runnable runs, not when it was checked above.
            HandlerUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ad.showAd(host.getActivity());
                }
            }, 500L);
        }
    }

    /**
     * Drops and destroys the stored ad for this id; any exception thrown along the way is caught
     * and ignored, so release never fails the caller.
     */
    public void release(AdData config) {
        try {
            int configId = config.getId();
            MMFullScreenInterstitialAd ad = this.ads.get(configId);
            this.ads.remove(configId);
            ad.onDestroy();
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing for a null config; otherwise marks it closed, destroys and removes any stored
     * ad, and removes the TipManager entry for its key even when no ad was stored.
     */
    public void destroy(AdData config) {
        if (config != null) {
            config.markClosed();
            MMFullScreenInterstitialAd ad = this.ads.get(config.getId());
            if (ad != null) {
                ad.onDestroy();
                this.ads.remove(config.getId());
            }
            TipManager.instance().remove(config.getKey());
        }
    }

    public boolean check(String... args) {
        return true;
    }
}
