package com.xiaomi.ad.mediation.bannermimo;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAds;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Xiaomi ad mediation SDK (an ad service, not rebuilt here): a banner loader; a load answers with one banner built from the config.
 */
public class MMAdBanner {
    public interface BannerAdListener {
        void onBannerAdLoaded(List<MMBannerAd> ads);

        void onBannerAdLoadError(MMAdError error);
    }

    public final String tagId;

    public MMAdBanner(Activity activity, String tagId) {
        this.tagId = tagId;
    }

    public MMAdBanner onCreate() {
        return this;
    }

    public void load(final MMAdConfig config, final BannerAdListener listener) {
        StandInAds.answer(() -> listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config))));
    }
}
