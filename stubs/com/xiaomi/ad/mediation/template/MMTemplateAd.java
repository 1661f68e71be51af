package com.xiaomi.ad.mediation.template;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

/**
 * Stand-in for the Xiaomi ad mediation SDK (an ad service, not rebuilt here): a loaded template ad; showAd() reports it shown.
 */
public class MMTemplateAd {
    public interface TemplateAdInteractionListener {
        void onAdRenderFailed();

        void onAdLoaded();

        void onAdClicked();

        void onAdShow();

        void onAdDismissed();

        void onError(MMAdError error);
    }

    public final MMAdConfig config;
    public TemplateAdInteractionListener listener;
    public boolean destroyed;

    public MMTemplateAd(MMAdConfig config) {
        this.config = config;
    }

    public void showAd(TemplateAdInteractionListener listener) {
        this.listener = listener;
        listener.onAdShow();
    }

    public void destroy() {
        destroyed = true;
    }
}
