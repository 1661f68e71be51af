package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAds;

/**
 * Stand-in for the Xiaomi ad mediation SDK (an ad service, not rebuilt here): a full-screen interstitial loader; a load answers with one ad built from the config.
 */
public class MMAdFullScreenInterstitial {
    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);

        void onFullScreenInterstitialAdLoadError(MMAdError error);
    }

    public MMAdFullScreenInterstitial(Context context, String tagId) {
    }

    public MMAdFullScreenInterstitial onCreate() {
        return this;
    }

    public void load(final MMAdConfig config, final FullScreenInterstitialAdListener listener) {
        StandInAds.answer(() -> listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd(config)));
    }
}
