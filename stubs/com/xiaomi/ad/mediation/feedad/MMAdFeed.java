package com.xiaomi.ad.mediation.feedad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAds;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Xiaomi ad mediation SDK (an ad service, not rebuilt here): a native feed loader; a load answers with one ad built from the config.
 */
public class MMAdFeed {
    public interface FeedAdListener {
        void onFeedAdLoaded(List<MMFeedAd> ads);

        void onFeedAdLoadError(MMAdError error);
    }

    public MMAdFeed(Context context, String tagId) {
    }

    public MMAdFeed onCreate() {
        return this;
    }

    public void load(final MMAdConfig config, final FeedAdListener listener) {
        StandInAds.answer(() -> listener.onFeedAdLoaded(Collections.singletonList(new MMFeedAd(config))));
    }
}
