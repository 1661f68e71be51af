/*
 * Loads reward videos through the mediation SDK and stores each loaded ad under its record's id,
 * so a load must finish before showRewardVideo can find the ad. Load results and playback events
 * are reported into the AdData record. A close, a show error or dismissAd destroys the ad and
 * removes it from the map.
 */
package ads.banner.mediation;

import android.util.SparseArray;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideo.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideo.MMRewardVideoAd;

import ad.manager.AdData;
import ad.manager.ViewHost;
import app.asset.crypto.HandlerUtils;
import app.log.internal.core.util.Logger;
import app.net.stats.report.AdSdkManager;

/**
 * 激励视频：加载后按 id 保存，展示时报告展示、点击、奖励与关闭。
 */
public class RewardVideoLoader {
    private static final String TAG = "RewardVideoLoader";

    /**
     * Keyed by AdData.getId(). Two records with the same id, or both with id 0, overwrite each
     * other.
     */
    public SparseArray<MMRewardVideoAd> ads = new SparseArray<>();

    public boolean init() {
        return true;
    }

    public void loadAd(final AdData data) {
        MMAdConfig config = new MMAdConfig();
        config.supportDeeplink = true;
        config.setInsertActivity(AdSdkManager.getInstance().getTopActivity());
        MMAdRewardVideo loader = new MMAdRewardVideo(AdSdkManager.getInstance().getApplication(), data.getUnitId());
        // A new loader is created for each request and set up with onCreate before load. The top
        // Activity is captured at load time.
        loader.onCreate();
        loader.load(config, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                ads.put(data.getId(), ad);
                // Both calls set LOADED, but only onLoaded notifies the load callback. The ad is
                // stored first, so a show started from that callback can find it.
                data.onReady();
                data.onLoaded();
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError error) {
                // The record becomes FAILED with the SDK's code and message and an empty slot;
                // nothing is stored.
                data.reportError(TAG, "", String.valueOf(error.errorCode), error.errorMessage);
            }
        });
    }

    public void showRewardVideo(final AdData data, final ViewHost host) {
        final MMRewardVideoAd ad = ads.get(data.getId());
        if (ad == null) {
            // No stored ad means the load never finished or the ad was already destroyed. The
            // record becomes FAILED with an empty code.
            data.onShowFailed("", "not loaded");
            return;
        }
        ad.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
            @Override
            public void onAdShown(MMRewardVideoAd shown) {
                data.onShown();
            }

            @Override
            public void onAdClicked(MMRewardVideoAd clicked) {
                data.onClicked();
            }

            @Override
            public void onAdReward(MMRewardVideoAd rewarded) {
                Logger.log(TAG, "reward " + data.getId());
                // The reward is recorded as parameter "rewarded" = "1", which can be read with
                // getString.
                data.setParam("rewarded", "1");
            }

            @Override
            public void onAdClosed(MMRewardVideoAd closed) {
                data.onClosed();
                destroyAd(data);
            }

            @Override
            public void onAdError(MMRewardVideoAd failed, MMAdError error) {
                data.reportError(TAG, "", String.valueOf(error.errorCode), error.errorMessage);
                destroyAd(data);
            }
        });
        // The listener is attached before showAd, which is posted through HandlerUtils with the
        // host's Activity.
        HandlerUtils.post(() -> ad.showAd(host.getActivity()));
    }

    public void dismissAd(AdData data) {
        // Marks CLOSED without running the dismiss callbacks, then destroys the ad.
        data.markClosed();
        destroyAd(data);
    }

    public void destroyAd(AdData data) {
        MMRewardVideoAd ad = ads.get(data.getId());
        // The ad is removed before onDestroy, so a repeat call finds nothing and destroys nothing
        // twice.
        ads.remove(data.getId());
        if (ad != null) {
            ad.onDestroy();
        }
    }
}
