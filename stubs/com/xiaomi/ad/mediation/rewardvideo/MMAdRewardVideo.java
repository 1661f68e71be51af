package com.xiaomi.ad.mediation.rewardvideo;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAds;

/**
 * Stand-in for the Xiaomi ad mediation SDK (an ad service, not rebuilt here): a reward video loader; a load answers with one video built from the config.
 */
public class MMAdRewardVideo {
    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }

    public MMAdRewardVideo(Context context, String tagId) {
    }

    public MMAdRewardVideo onCreate() {
        return this;
    }

    public void load(final MMAdConfig config, final RewardVideoAdListener listener) {
        StandInAds.answer(() -> listener.onRewardVideoAdLoaded(new MMRewardVideoAd(config)));
    }
}
