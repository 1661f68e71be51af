package com.xiaomi.ad.mediation.template;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAds;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Xiaomi ad mediation SDK (an ad service, not rebuilt here): a template ad loader; a load answers with one ad built from the config.
 */
public class MMAdTemplate {
    public interface TemplateAdListener {
        void onTemplateAdLoaded(List<MMTemplateAd> ads);

        void onTemplateAdLoadError(MMAdError error);
    }

    public MMAdTemplate(Context context, String tagId) {
    }

    public MMAdTemplate onCreate() {
        return this;
    }

    public void load(final MMAdConfig config, final TemplateAdListener listener) {
        StandInAds.answer(() -> listener.onTemplateAdLoaded(Collections.singletonList(new MMTemplateAd(config))));
    }
}
