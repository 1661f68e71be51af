/*
 * Relays the mediation SDK's template-ad callbacks to the AdData this listener was built for.
 * Render failures and SDK errors become data.onError calls, and clicks become data.onClicked.
 * Dismissal is handed to HandlerUtils as a DismissRunnable. Load and show events are only logged.
 */
package ads.banner.mediation;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import ad.manager.AdData;
import app.log.internal.core.util.Logger;
import app.asset.crypto.HandlerUtils;
import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;

/**
 * 广告交互回调
 */
public class AdInteractionListener implements MMTemplateAd.TemplateAdInteractionListener {

    /**
     * DismissRunnable reads this field through its owner to reach the same AdData.
     */
    public final AdData data;

    public AdInteractionListener(ApiResponse ApiResponse, AdData data) {
        this.data = data;
    }

    @Override
    public void onAdRenderFailed() {
        Logger.error(XorDecoder.decode(new byte[]{}, 165), XorDecoder.decode(new byte[]{}, 194));
        // A render failure carries no SDK error code, so the last two arguments are empty strings.
        data.onError(XorDecoder.decode(new byte[]{}, 221), StringDecryptor.decrypt2(new byte[]{}, 118), "", "");
    }

    @Override
    public void onAdLoaded() {
        Logger.info(XorDecoder.decode(new byte[]{}, 216), XorDecoder.decode(new byte[]{}, 40));
    }

    @Override
    public void onAdClicked() {
        Logger.info(StringDecryptor.decrypt2(new byte[]{}, 116), StringDecryptor.decrypt2(new byte[]{}, 79));
        data.onClicked();
    }

    @Override
    public void onAdShow() {
        Logger.info(StringDecryptor.decrypt2(new byte[]{}, 37), StringDecryptor.decrypt2(new byte[]{}, 106));
    }

    @Override
    public void onAdDismissed() {
        Logger.info(StringDecryptor.decrypt2(new byte[]{}, 192), StringDecryptor.decrypt2(new byte[]{}, 31));
        // The removal from AdManager and the onDismissed call are posted rather than run inside
        // this callback.
        HandlerUtils.post(new DismissRunnable(this));

    }

    @Override
    public void onError(MMAdError error) {
        String pattern = XorDecoder.decode(new byte[]{}, 237) + error.errorCode + StringDecryptor.decrypt2(new byte[]{}, 178) + error.externalErrorCode + XorDecoder.decode(new byte[]{}, 11) + error.errorMessage;
        Logger.error(StringDecryptor.decrypt2(new byte[]{}, 93), pattern);
        // The numeric errorCode goes in as text (5 becomes "5"). The external code and message are
        // joined into the fourth argument, and the second argument stays empty.
        String errCode = String.valueOf(error.errorCode);
        String message = StringDecryptor.decrypt2(new byte[]{}, 167) + error.externalErrorCode + StringDecryptor.decrypt2(new byte[]{}, 126) + error.errorMessage;
        data.onError(XorDecoder.decode(new byte[]{}, 56), "", errCode, message);
    }


}
