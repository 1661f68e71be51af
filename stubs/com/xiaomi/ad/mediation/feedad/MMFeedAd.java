package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Xiaomi ad mediation SDK (an ad service, not rebuilt here): a loaded native feed ad with a title, a call to action, an icon and one image;
 * registering its views reports it shown.
 */
public class MMFeedAd {
    public interface FeedAdInteractionListener {
        void onAdClicked(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);

        void onAdShown(MMFeedAd ad);
    }

    public interface FeedAdVideoListener {
        void onProgressUpdate(long current, long duration);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoError(MMAdError error);

        void onVideoLoaded(int duration);

        void onVideoCompleted();
    }

    public final MMAdConfig config;
    public FeedAdInteractionListener interactionListener;
    public boolean destroyed;

    public MMFeedAd(MMAdConfig config) {
        this.config = config;
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public String getTitle() {
        return "Stand-in ad";
    }

    public String getDescription() {
        return "";
    }

    public String getCTAText() {
        return "Open";
    }

    public String getBrand() {
        return "";
    }

    public MMAdImage getIcon() {
        return new MMAdImage("");
    }

    /** The ad's one image is served from the address that the setting ad.image.url gives (none when unset). */
    public List<MMAdImage> getImageList() {
        return Collections.singletonList(new MMAdImage(System.getProperty("ad.image.url", "")));
    }

    public View getVideoView(Context context) {
        return null;
    }

    public void registerView(Context context, ViewGroup container, ViewGroup clickArea, List<View> clickableViews,
            List<View> renderViews, FrameLayout.LayoutParams logoParams, FeedAdInteractionListener listener,
            FeedAdVideoListener videoListener) {
        this.interactionListener = listener;
        listener.onAdShown(this);
    }

    public void destroy() {
        destroyed = true;
    }
}
