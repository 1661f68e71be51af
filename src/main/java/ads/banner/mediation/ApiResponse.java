/*
 * Loads and shows banner template ads, keyed by AdData id. postDismissCheck inflates a container
 * in the current activity, and loadBanner requests one template ad into it. On success, a NativeAd
 * wrapper is stored in context under the id, a dismiss callback is attached, and a renderer is
 * set. When that renderer runs, it resizes the slot container, records the container in startTime
 * and calls showAd. lastSlot keeps the same id from being rendered twice until a new load of that
 * id succeeds. The static helpers only forward to instance methods or expose fields.
 */
package ads.banner.mediation;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zentetor.lwxf.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.ArrayList;
import java.util.List;

import ad.manager.AdData;
import adsdk.core.mediation.manager.AdManager;
import ad.manager.ViewHost;
import app.core.ad.overlay.NativeAd;
import ui.overlay.OverlayView;
import ui.overlay.AdBuilderHost;
import app.log.internal.core.util.Logger;
import app.asset.crypto.HandlerUtils;
import ads.core.util.common.view.ViewUtils;
import app.net.stats.report.AdSdkManager;
import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;

public class ApiResponse {
    /**
     * Holds NativeAd items by data id. An entry is added on a successful load and removed when the
     * item is shown in addToLayout or in onTick.
     */
    public SparseArray<NativeAd> context = new SparseArray<>();
    /**
     * Holds the rendered ad container by data id. It is filled by the renderer and cleared by
     * removeView, onTick and the dismiss callback.
     */
    public SparseArray<ViewGroup> startTime = new SparseArray<>();
    /**
     * Set to the current activity by postDismissCheck; a null value stops the load there.
     */
    public Activity instance;
    /**
     * Holds the id last rendered; loadBanner resets it to -2 after a successful load of that id.
     */
    public int lastSlot = -2;

    public void onTick(AdData data) {
        // Any exception here is caught and ignored, so a null data leaves both maps untouched.
        try {
            int id = data.getId();
            context.remove(id);
            startTime.remove(id);
        } catch (Exception e) {

        }
    }

    public void postDismiss(final AdData data) {
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                // A dismissal leads here, through postDismissCheck, to loading a new banner for
                // the same data.
                onBannerDismiss(ApiResponse.this, data);
            }
        });
    }

    public void onRelease(AdData data) {
        removeView(data);
    }

    public final void removeView(AdData data) {
        Logger.info(StringDecryptor.decrypt2(new byte[]{}, 108), XorDecoder.decode(new byte[]{}, 69));
        if (data != null) {
            ViewGroup viewGroup = startTime.get(data.getId());
            ViewUtils.removeFromParent(viewGroup);
            startTime.remove(data.getId());
        }
    }

    /**
     * True only when the slot name contains a fixed marker and the current activity's orientation
     * is landscape.
     */
    public final boolean isLandscapeFor(AdData data) {
        String slotName = data.getSlotName();
        int orientation = AdSdkManager.getInstance().getCurrentActivity().getResources().getConfiguration().orientation;
        return slotName.contains(XorDecoder.decode(new byte[]{}, 46)) && orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Must follow a successful load and come before addToLayout, because the item is looked up
     * without a null check. It binds the root view to the layout key, then runs the renderer set
     * in attachPlaceholder.
     */
    public void onTickHook(AdData data, ViewHost report) {
        NativeAd item = context.get(data.getId());
        ViewGroup layout = item.getContainer();
        report.bindView(layout.getRootView(), data.getLayoutKey());
        item.getRenderer().render(new AdBuilderHost.AdViewBuilder(layout), new ArrayList<View>(), null);
    }

    public final void addToLayout(AdData data, ViewGroup layout) {
        Logger.info(StringDecryptor.decrypt2(new byte[]{}, 84), XorDecoder.decode(new byte[]{}, 88));
        NativeAd item = context.get(data.getId());
        // Removing the entry before showAd means a stored item is shown at most once.
        context.remove(data.getId());
        // Expects the item's view to be the template ad from the load.
        MMTemplateAd ad = (MMTemplateAd) item.getView();
        ad.showAd(new AdInteractionListener(this, data));
    }

    public boolean check(String... args) {
        // Returns true for any arguments, including none.
        return true;
    }

    public final void attachPlaceholder(final AdData data, NativeAd item) {
        item.setSpec(new OverlayView.Renderer() {
            @Override
            public void render(AdBuilderHost holder, List<View> clickableViews, FrameLayout.LayoutParams params) {
                Logger.info(XorDecoder.decode(new byte[]{}, 115), XorDecoder.decode(new byte[]{}, 231));
                // Example: lastSlot is -2 and the id is 7. The check passes, lastSlot becomes 7,
                // the container is recorded and the ad is shown. A second render for 7 does
                // nothing until a new load of 7 succeeds.
                if (getLastSlot(ApiResponse.this) != data.getId()) {
                    onBannerClick(ApiResponse.this, data);
                    setLastSlot(ApiResponse.this, data.getId());
                    ViewGroup adContainer = (ViewGroup) holder.getContainer();
                    getStartTimes(ApiResponse.this).put(data.getId(), adContainer);
                    onBannerLayout(ApiResponse.this, data, adContainer);
                }
            }
        });
    }

    public final void attachCallback(final AdData data, final MMTemplateAd ad) {
        // On dismiss, the recorded container entry is dropped and the template ad is destroyed;
        // each step is skipped when its value is null.
        data.setCallback(new AdData.Callback() {
            @Override
            public void onDismiss() {
                if (data != null) {
                    getStartTimes(ApiResponse.this).remove(data.getId());
                }
                if (ad != null) {
                    ad.destroy();
                }
            }
        });
    }

    public final void checkLayout(AdData data) {
        String slotId = data.getLayoutKey();
        String noAd = StringDecryptor.decrypt2(new byte[]{}, 90);
        // Nothing is resized when the layout key equals a fixed string or when isLandscapeFor
        // holds. Otherwise AdManager's container for that key fills its parent in both directions.
        // Its params must be FrameLayout.LayoutParams for the cast to work.
        if (!noAd.equals(slotId) && !isLandscapeFor(data)) {
            FrameLayout layout = AdManager.getInstance().getContainer(slotId);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layout.setLayoutParams(params);
        }
    }

    public final void loadBanner(Activity act, final AdData data, ViewGroup adView) {
        Logger.info(XorDecoder.decode(new byte[]{}, 5), StringDecryptor.decrypt2(new byte[]{}, 147));
        MMAdTemplate template = new MMAdTemplate(act, data.getSlotKey());
        // onCreate is called on the template before load.
        template.onCreate();
        MMAdConfig config = new MMAdConfig();
        // Requests exactly one ad with a fixed image size of 1080 wide by 1920 high, rendered into
        // adView.
        config.imageHeight = 1920;
        config.imageWidth = 1080;
        config.adCount = 1;
        adView.setPadding(1, 1, 1, 1);
        config.setTemplateContainer(adView);
        template.load(config, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> ads) {
                // clearSession runs before the result check, so it happens for both empty and good
                // results but not in onTemplateAdLoadError.
                data.clearSession();
                // A null list, an empty list or a null first entry counts as a failure; only the
                // first ad is used.
                if (ads == null || ads.size() <= 0 || ads.get(0) == null) {
                    Logger.error(XorDecoder.decode(new byte[]{}, 161), StringDecryptor.decrypt2(new byte[]{}, 165));
                    data.onFailed(StringDecryptor.decrypt2(new byte[]{}, 247), XorDecoder.decode(new byte[]{}, 125), "", "");
                } else {
                    MMTemplateAd ad = ads.get(0);
                    NativeAd item = new NativeAd(AdSdkManager.getInstance().getApplication(), data);
                    Bitmap loadedBitmap = BitmapFactory.decodeResource(AdSdkManager.getInstance().getApplication().getResources(), R.drawable.mi_adlogo);
                    // The logo bitmap is stored as a mutable RGB_565 copy.
                    item.setImage(loadedBitmap.copy(Bitmap.Config.RGB_565, true));
                    item.setCaption(ad);
                    item.setTitle(XorDecoder.decode(new byte[]{}, 176));
                    item.bindView(adView);
                    // The item is stored before lastSlot is reset, so the renderer guard lets this
                    // new item render.
                    getContexts(ApiResponse.this).put(data.getId(), item);
                    if (getLastSlot(ApiResponse.this) == data.getId()) {
                        setLastSlot(ApiResponse.this, -2);
                    }
                    // The dismiss callback and renderer are attached before data.onLoaded, so they
                    // are in place when consumers of onLoaded act on the item.
                    onBannerShow(ApiResponse.this, data, ad);

                    onBannerLoaded(ApiResponse.this, data, item);
                    data.onLoaded(item);
                    String pattern = XorDecoder.decode(new byte[]{}, 62) + data.getId();
                    Logger.info(StringDecryptor.decrypt2(new byte[]{}, 119), pattern);
                }
            }

            @Override
            public void onTemplateAdLoadError(MMAdError error) {
                String formatted = StringDecryptor.decrypt2(new byte[]{}, 137) + error.errorCode + XorDecoder.decode(new byte[]{}, 216) + error.externalErrorCode + XorDecoder.decode(new byte[]{}, 22) + error.errorMessage;
                Logger.error(StringDecryptor.decrypt2(new byte[]{}, 17), formatted);
                String errCode = String.valueOf(error.errorCode);
                String extcode = StringDecryptor.decrypt2(new byte[]{}, 120) + error.externalErrorCode + XorDecoder.decode(new byte[]{}, 170) + error.errorMessage;
                // Reports the failure, then drops any container recorded for this id.
                data.onFailed(XorDecoder.decode(new byte[]{}, 87), "", errCode, extcode);
                onBannerFailed(ApiResponse.this, data);
            }
        });
    }

    public final void postDismissCheck(AdData data) {
        instance = AdSdkManager.getInstance().getCurrentActivity();
        // Without a current activity, data gets an error and no load starts.
        if (instance == null) {
            Logger.error(StringDecryptor.decrypt2(new byte[]{}, 142), XorDecoder.decode(new byte[]{}, 19));
            data.onError(XorDecoder.decode(new byte[]{}, 136), XorDecoder.decode(new byte[]{}, 137), "", "");
            return;
        }
        String msg = StringDecryptor.decrypt2(new byte[]{}, 173) + data.getSlotId();
        Logger.info(StringDecryptor.decrypt2(new byte[]{}, 122), msg);
        LayoutInflater inflater = instance.getLayoutInflater();
        // The layout is inflated without a parent; the view with id dpk becomes the template
        // container.
        View root = inflater.inflate(R.layout.mi_template_msg, null, false);
        ViewGroup adView = root.findViewById(R.id.dpk);
        loadBanner(instance, data, adView);

    }

    public static int getLastSlot(ApiResponse instance1) {
        return instance1.lastSlot;
    }

    /**
     * Returns the value just stored.
     */
    public static int setLastSlot(ApiResponse instance1, int instance2) {
        instance1.lastSlot = instance2;
        return instance1.lastSlot;
    }

    /**
     * Returned as a raw SparseArray, so callers' puts are unchecked.
     */
    public static SparseArray getStartTimes(ApiResponse instance) {
        return instance.startTime;
    }

    public static void onBannerDismiss(ApiResponse instance, AdData data) {
        instance.postDismissCheck(data);
    }

    public static void onBannerLoaded(ApiResponse instance, AdData data, NativeAd item) {
        instance.attachPlaceholder(data, item);
    }

    public static void onBannerLayout(ApiResponse instance, AdData data, ViewGroup layout) {
        instance.addToLayout(data, layout);
    }

    public static void onBannerShow(ApiResponse instance, AdData data, MMTemplateAd ad) {
        instance.attachCallback(data, ad);
    }

    public static SparseArray getContexts(ApiResponse instance) {
        return instance.context;
    }

    public static void onBannerClick(ApiResponse instance, AdData data) {
        instance.checkLayout(data);
    }

    public static void onBannerFailed(ApiResponse instance, AdData data) {
        instance.removeView(data);
    }

}
