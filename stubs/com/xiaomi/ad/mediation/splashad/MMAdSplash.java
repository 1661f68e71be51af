package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAds;

/**
 * Stand-in for the Xiaomi ad mediation SDK (an ad service, not rebuilt here): a splash loader; a load shows the splash (onAdShow); skips and dismissals come from the listener.
 */
public class MMAdSplash {
    public interface SplashAdInteractionListener {
        void onAdShow();

        void onAdSkip();

        void onAdDismissed();

        void onError(MMAdError error);

        void onAdClicked();
    }

    public SplashAdInteractionListener listener;

    public MMAdSplash(Activity activity, String tagId) {
    }

    public MMAdSplash onCreate() {
        return this;
    }

    public void load(MMAdConfig config, final SplashAdInteractionListener listener) {
        this.listener = listener;
        StandInAds.answer(listener::onAdShow);
    }
}
