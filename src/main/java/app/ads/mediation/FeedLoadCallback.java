/*
 * Receives the MMAdFeed load result for one AdData request and turns the first returned ad into a
 * NativeAd. On success it copies logo, texts, icon, image URLs and any video view into the
 * NativeAd, wires remove, render and layout callbacks that lead back to the host, and stores the
 * ad in the host's renderers before calling onLoadSuccess. Load errors, empty results and ads with
 * nothing to display are reported on the AdData instead, and nothing is stored for them.
 */
package app.ads.mediation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;

import com.zentetor.lwxf.mi.R;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

import ad.manager.AdData;
import app.core.ad.overlay.NativeAd;
import app.net.stats.report.AdSdkManager;
import app.log.internal.core.util.Logger;
import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;

class FeedLoadCallback implements MMAdFeed.FeedAdListener {

    /**
     * Read by the three callbacks created below, which reach host, data and activity through this
     * object.
     */
    final AdData data;
    final Activity activity;
    final Call host;

    FeedLoadCallback(Call host, AdData data, Activity activity) {
        this.host = host;
        this.data = data;
        this.activity = activity;
    }

    @Override
    public void onFeedAdLoadError(MMAdError adError) {
        // Error code, external code and message form one log line; the report gets the two codes
        // joined and the message separately.
        String message = XorDecoder.decode(new byte[]{}, 135) + adError.errorCode +
                XorDecoder.decode(new byte[]{}, 216) + adError.externalErrorCode +
                StringDecryptor.decode(new byte[]{}, 88) +
                adError.errorMessage;
        Logger.logError(StringDecryptor.decode(new byte[]{}, 137), message);
        data.reportLoadError(XorDecoder.decode(new byte[]{}, 8), "",
                adError.errorCode + StringDecryptor.decode(new byte[]{}, 150) +
                        adError.externalErrorCode,
                StringDecryptor.decode(new byte[]{}, 52) +
                        adError.errorMessage);
    }

    @Override
    public void onFeedAdLoaded(List<MMFeedAd> ads) {
        // Called before any check, so it runs even when the result turns out empty.
        data.onLoadStart();
        // A null or empty list, or a null first entry, goes to onLoadFailed below.
        if (ads != null && ads.size() > 0 && ads.get(0) != null) {
            MMFeedAd displayAd = ads.get(0);
            NativeAd nativeAd = new NativeAd(AdSdkManager.getInstance().getApplication(), data);
            nativeAd.setFeedAd(displayAd);

            // Without an SDK logo the bundled mi_adlogo drawable is used, so the NativeAd always
            // gets a logo.
            if (displayAd.getAdLogo() != null) {
                nativeAd.setLogo(displayAd.getAdLogo());
            } else {
                Bitmap defLogo = ((BitmapDrawable) activity.getResources()
                        .getDrawable(R.drawable.mi_adlogo)).getBitmap();
                nativeAd.setLogo(defLogo);
            }

            String message = StringDecryptor.decode(new byte[]{}, 11) + displayAd.getCTAText() +
                    XorDecoder.decode(new byte[]{}, 226) +
                    displayAd.getBrand();
            Logger.logInfo(StringDecryptor.decode(new byte[]{}, 15), message);

            nativeAd.setCta(displayAd.getCTAText());
            nativeAd.setTitle(displayAd.getTitle());
            nativeAd.setDescription(displayAd.getDescription());
            // A null or empty description falls back to the title.
            if (TextUtils.isEmpty(nativeAd.getDescription())) nativeAd.setDescription(displayAd.getTitle());
            // No icon leaves the icon URL null.
            nativeAd.setIconUrl(displayAd.getIcon() != null ? displayAd.getIcon().getUrl() : null);
            nativeAd.setActionType(StringDecryptor.decode(new byte[]{}, 135));
            List<String> imageUrls = new ArrayList<>();
            for (MMAdImage image : displayAd.getImageList()) {
                imageUrls.add(image.getUrl());
            }
            nativeAd.setImages(imageUrls);

            // Lets a later removal of the AdData destroy the SDK ad through the host.
            data.setRemoveListener(new ClickRemoveCallback(this));
            nativeAd.setRenderer(new ImageRenderCallback(this, nativeAd));
            nativeAd.setLayoutListener(new ViewRenderCallback(this, nativeAd));

            View videoView = displayAd.getVideoView(activity);
            // A video view alone keeps the ad; otherwise it is rejected only when the SDK gave no
            // logo, no image URLs and an empty icon URL, as for an ad with an empty image list and
            // no icon.
            if (videoView != null) nativeAd.setVideoView(videoView);
            else if (displayAd.getAdLogo() == null && nativeAd.getImages().size() == 0 &&
                    TextUtils.isEmpty(nativeAd.getIconUrl())) {
                Logger.logInfo(StringDecryptor.decode(new byte[]{}, 101),
                        XorDecoder.decode(new byte[]{}, 181));
                data.reportLoadError(XorDecoder.decode(new byte[]{}, 61), StringDecryptor.decode(new byte[]{}, 71),
                        XorDecoder.decode(new byte[]{}, 69), StringDecryptor.decode(new byte[]{}, 103));
                // Returning here leaves the ad out of renderers and skips onLoadSuccess.
                return;
            }
            // Stored before onLoadSuccess, so anything that success triggers can already find the
            // ad by id.
            Call.getRenderers(host).put(data.getId(), nativeAd);
            data.onLoadSuccess(nativeAd);
        } else {
            Logger.logInfo(XorDecoder.decode(new byte[]{}, 204), XorDecoder.decode(new byte[]{}, 71));
            data.onLoadFailed("", StringDecryptor.decode(new byte[]{}, 107));
        }
    }
}
