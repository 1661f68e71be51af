/*
 * NativeAdView3 builds and lays out a native ad card. inflateLayout picks a layout from the ad's
 * template number, and initViews fills in the title, description and call-to-action text,
 * registers the click targets, sizes the media area for the screen shape, reveals the overlay and
 * starts an animation. bindView repeats the overlay reveal and the animation after the base
 * binding. setImageViewParams or setMediaViewParams later fills mediaLayout through
 * loadMediaContent and adds the logo row. The fields templateId, orientation and drawCount steer
 * later layout, and rootView must exist (inflateLayout first) before any lookup; the static
 * accessors let anonymous callbacks reach the fields.
 */
package ad.nativecard.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.asset.crypto.DpUtils.DimensionUtils;
import app.cache.image.ImageCache;
import app.log.internal.core.util.Logger;
import app.ads.common.util.log.ScreenUtils;
import ad.manager.AdData;
import ad.manager.ViewHost;
import ui.overlay.AdBuilderHost;
import app.core.ad.overlay.NativeAd;
import app.ads.nativead.BaseAdView;
import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;

import com.downloadbutton.DownloadButton;
import com.widget.RatioFrameLayout;
import com.zentetor.lwxf.mi.R;

import java.util.List;

public class NativeAdView3 extends BaseAdView {

    /**
     * Layout inflated by inflateLayout. It is null until then, and every findViewById in this
     * class searches it.
     */
    public View rootView;
    /**
     * Template number taken from adData. Unknown numbers are replaced by 3. The range 9–17 gets
     * extra 20dp width handling, and 15 is the full-height variant with its own image and
     * animation.
     */
    public int templateId;
    public TextView titleView;
    public View iconView;
    public FrameLayout overlayLayout;
    public TextView descriptionView;
    public TextView buttonView;
    public LinearLayout logoLayout;

    /**
     * Holds the ad image or media view. Its ratio is written by setImageViewParams,
     * setMediaViewParams, loadMediaContent and the landscape pre-draw listener.
     */
    public RatioFrameLayout mediaLayout;
    /**
     * View with id u76. It is always a click target, its width follows the media width in
     * landscape, and it is the animation target for template 15.
     */
    public View animatedView;

    public int layoutResId;
    /**
     * Number of pre-draw passes run by the landscape listener. It is reset to 0 before the
     * listener is added; the listener removes itself once the count exceeds 1, so its body runs
     * three times (counts 0, 1, 2).
     */
    public int drawCount;

    /**
     * Written by applyScreenOrientation with the display height in pixels, and used as the start
     * value of the template 15 animation.
     */
    public int startAlpha;

    /**
     * Display width in pixels, compared with startAlpha (the height) to choose the orientation.
     */
    public int screenWidth;
    /**
     * Optional top offset parsed from adData in applyLayoutParams. It applies only when positive
     * and this view has exactly one child.
     */
    public int topMargin;

    /**
     * All three of getAdConfig, getAdItem and getAdData return the same adData field; callbacks
     * use them to check that adData is still set.
     */
    public static AdData getAdConfig(NativeAdView3 nativeAd2) {
        return nativeAd2.adData;
    }

    /**
     * Returns the builder made in initViews when one exists. Otherwise it builds one on rootView
     * with the same media, logo, button, title and description ids and keeps it for later calls.
     */
    public AdBuilderHost.AdViewBuilder getBuilder() {
        if (adViewBuilder != null) {
            return adViewBuilder;
        }


        AdBuilderHost.AdViewBuilder builder = new AdBuilderHost.AdViewBuilder(rootView);
               builder.setMediaId(R.id.u0r);
        builder.setLogoId(R.id.h8q);
        builder.setButtonId(R.id.g9d);
        builder.setTitleId(R.id.title_text);
        builder.setDescriptionId(R.id.kxb);

        adViewBuilder = builder;
        return builder;

    }

    public TextView getButtonView() {
        return buttonView;
    }

    /**
     * Filled by initViews in order: animatedView, mediaLayout, the divider when kept, then
     * buttonView.
     */
    public List<View> getClickViewList() {
        return clickViewList;
    }

    public RatioFrameLayout getMediaLayout() {
        return mediaLayout;
    }

    /**
     * 0 when the display is wider than tall, 1 otherwise, with square displays counting as 1. It
     * stays 0 until applyScreenOrientation runs, so loadMediaContent takes the landscape path if
     * called earlier.
     */
    public int orientation;

    /**
     * Consulted on icon taps. A return of 1 calls setButtonState(VISIBLE); any other value reports
     * an ad click.
     */
    public interface ChildViewCloseListener {
        int onClose(AdData adItem);
    }

    public ChildViewCloseListener childViewCloseListener;

    public void setChildViewCloseListener(ChildViewCloseListener childViewCloseListener) {
        this.childViewCloseListener = childViewCloseListener;
    }

    /**
     * Only hands context and ad content to BaseAdView; every field of this class keeps its default
     * until initViews runs.
     */
    public NativeAdView3(Context context, NativeAd adContent) {
        super(context, adContent);
    }

    @Override
    public void initViews() {

        // Must run first because it sets templateId and rootView, which every following lookup and
        // template check reads.
        inflateLayout();

        // Same ids as getBuilder. Storing it here makes getBuilder return this instance, which
        // later steps extend with the image id and refresh ids on.
        AdBuilderHost.AdViewBuilder builder = new AdBuilderHost.AdViewBuilder(rootView);
               builder.setMediaId(R.id.u0r);
        builder.setLogoId(R.id.h8q);
        builder.setButtonId(R.id.g9d);
        builder.setTitleId(R.id.title_text);
        builder.setDescriptionId(R.id.kxb);
        adViewBuilder = builder;

        titleView = rootView.findViewById(R.id.title_text);
        iconView = rootView.findViewById(R.id.zze);


        overlayLayout = rootView.findViewById(R.id.c0f);


        mediaLayout = rootView.findViewById(R.id.u0r);
        descriptionView = rootView.findViewById(R.id.kxb);
        buttonView = rootView.findViewById(R.id.g9d);
        // Some layouts carry a DownloadButton (jkx) instead of a plain g9d text view. Its inner
        // text view is adopted and given id g9d, so the builder and the later button code find it
        // under one id.
        if (buttonView == null) {
            DownloadButton buttonLayout = rootView.findViewById(R.id.jkx);

            buttonView = buttonLayout.getButtonView();
            buttonView.setId(R.id.g9d);
            // Both colors are parsed from decoded strings; Color.parseColor throws
            // IllegalArgumentException for text it cannot parse.
            buttonLayout.setButtonColor(Color.parseColor(XorDecoder.decode(new byte[]{}, 87)));
            buttonLayout.setRipplesColor(Color.parseColor(XorDecoder.decode(new byte[]{}, 217)));
        }


        // Created in code, not inflated. It is attached to mediaLayout later by setImageViewParams
        // or setMediaViewParams, and its id h8q matches the builder's logo id.
        logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        logoLayout.setId(R.id.h8q);

        View divider = rootView.findViewById(R.id.a6q);
        animatedView = rootView.findViewById(R.id.u76);
        clickViewList.add(animatedView);
        clickViewList.add(mediaLayout);
        // For templates 10, 12 and 14 the divider is hidden and animatedView's top margin is
        // cleared, which requires animatedView to sit in a RelativeLayout. In other templates the
        // divider becomes a click target.
        if (divider != null) {
            if (templateId == 10 || templateId == 12 || templateId == 14) {
                divider.setVisibility(View.GONE);

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) animatedView.getLayoutParams();
                lp.topMargin = 0;
                animatedView.setLayoutParams(lp);
            } else {
                clickViewList.add(divider);
            }
        }


        // Template 15 shows the ad's icon URL in the skl image. The image id is registered with
        // the builder before loading, and the loaded bitmap is stored in the inherited bitmap
        // field, then read back into the view.
        if (templateId == 15) {
            String logoUrl = adContent.getIconUrl();
            if (!TextUtils.isEmpty(logoUrl)) {
                final ImageView skillImage = rootView.findViewById(R.id.skl);
                skillImage.setVisibility(View.VISIBLE);
                adViewBuilder.setImageId(R.id.skl);
                ImageCache.getInstance().load(getContext(), logoUrl, new ImageCache.Callback() {
                    @Override
                    public void onSuccess(String url, Bitmap bmp) {
                        if (skillImage != null) {
                            setBitmap(NativeAdView3.this, bmp);
                            skillImage.setImageBitmap(getBitmap(NativeAdView3.this));
                        }
                    }

                    @Override
                    public void onError(String url, String msg) {
                    }
                });
            }

        }

        // Fallbacks: an empty title becomes "", while an empty description or call-to-action takes
        // a decoded default.
        String title = !TextUtils.isEmpty(adContent.getTitle()) ? adContent.getTitle() : "";
        String des = !TextUtils.isEmpty(adContent.getDescription()) ? adContent.getDescription() : XorDecoder.decode(new byte[]{}, 255);
        String adScript = !TextUtils.isEmpty(adContent.getCta()) ? adContent.getCta() : XorDecoder.decode(new byte[]{}, 243);
        // titleView receives the description text, not the title, and only when that text is
        // non-empty.
        if (titleView != null) {
            if (!TextUtils.isEmpty(des)) {
                titleView.setText(des);
            }

            adViewBuilder.setTitleId(R.id.title_text);
        }
        // For templates 3 and 6 the description view shows description, a decoded separator, then
        // title. Other templates show the title, or the description when the title is empty. For
        // example, with title "A" and description "B", template 3 shows "B" + separator + "A" and
        // template 1 shows "A".
        if (!TextUtils.isEmpty(title)
                || !TextUtils.isEmpty(des)) {
            if (templateId == 3 || templateId == 6) {
                title = des + StringDecryptor.decrypt2(new byte[]{}, 109) + title;
            } else {
                title = TextUtils.isEmpty(title) ? des : title;
            }
            if (descriptionView != null) {
                descriptionView.setVisibility(VISIBLE);
                descriptionView.setText(title);
                adViewBuilder.setDescriptionId(R.id.kxb);
            }
        }
        // The button joins the click list last, and its text is set to the call-to-action.
        if (buttonView != null) {
            clickViewList.add(buttonView);
            buttonView.setText(adScript);

            adViewBuilder.setButtonId(buttonView.getId());
        }


        // Order matters: setupClickListeners needs iconView and buttonView, and applyIconLayout
        // leaves overlayLayout INVISIBLE so the reveal below can show it.
        setupClickListeners();
        applyIconLayout();
        // These are rootView's params inside this view. applyScreenOrientation may switch them to
        // WRAP_CONTENT width and MATCH_PARENT height in landscape.
        FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        applyScreenOrientation(mediaLayout, mediaParams);
        // Template 15 overrides the height to fill the parent below the status bar. Other
        // templates are centered, and in portrait four alignment values add 10dp side margins. An
        // exception, such as a null alignment, is swallowed and leaves no margins.
        if(templateId == 15){
            mediaParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            mediaParams.topMargin = ScreenUtils.getStatusBarHeight(getContext());
        }else{
            mediaParams.gravity = Gravity.CENTER;

            if(orientation == 1){
              try {
                  String at = adData.getAlignment().toLowerCase();
                  if(TextUtils.equals(at, XorDecoder.decode(new byte[]{}, 206)) || TextUtils.equals(at, XorDecoder.decode(new byte[]{}, 44)) ||
                          TextUtils.equals(at, XorDecoder.decode(new byte[]{}, 106)) || TextUtils.equals(at, XorDecoder.decode(new byte[]{}, 236))){
                      mediaParams.rightMargin = mediaParams.leftMargin = DimensionUtils.dpToPx(getContext(), 10);

                  }

              }catch (Exception e){}
            }
        }
        addView(rootView, mediaParams);
        // A positive delay from getOverlayDelay posts the reveal on the calling thread's looper,
        // which new Handler() binds to; zero or less shows the overlay at once.
        int delay = getOverlayDelay(adData);
        if (delay > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getOverlayLayout(NativeAdView3.this) != null) {
                        getOverlayLayout(NativeAdView3.this).setVisibility(VISIBLE);
                    }
                }
            }, delay);

        } else {
            if (overlayLayout != null) {
                overlayLayout.setVisibility(VISIBLE);
            }
        }

        // Template 15 animates a float property of u76, named by a decoded string, from startAlpha
        // to 0 over 500ms. Other templates play two buttonView animators together, each 1.0 → 0.8
        // → 1.0 and repeating without end, with the set's 1000ms duration applied to each. The
        // result is kept in the inherited animator field.
        if (templateId == 15) {
            animator = ObjectAnimator.ofFloat(rootView.findViewById(R.id.u76), XorDecoder.decode(new byte[]{}, 34), (float) startAlpha, (float) 0);
            animator.setDuration(500);
            animator.start();
        } else {
            AnimatorSet animOut = new AnimatorSet();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(buttonView, XorDecoder.decode(new byte[]{}, 159), 1.0f, 0.8f, 1.0f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(buttonView, StringDecryptor.decrypt2(new byte[]{}, 104), 1.0f, 0.8f, 1.0f);
            scaleX.setRepeatCount(ValueAnimator.INFINITE);
            scaleY.setRepeatCount(ValueAnimator.INFINITE);
            animOut.setDuration(1000);
            animOut.play(scaleX).with(scaleY);
            animator = animOut;
            animator.start();
        }

    }

    @Override
    public String getTemplateName() {
        return StringDecryptor.decrypt2(new byte[]{}, 67);
    }

    /**
     * When the decoded key holds non-empty text, it is parsed with Integer.parseInt, so
     * non-numeric text throws NumberFormatException out of this method.
     */
    @Override
    public boolean applyLayoutParams() {
        if (!TextUtils.isEmpty(adData.getString(StringDecryptor.decrypt2(new byte[]{}, 167)))) {
            topMargin = Integer.parseInt(adData.getString(XorDecoder.decode(new byte[]{}, 189)));

        }
        FrameLayout.LayoutParams params;
        // Two ad types wrap their content and all others fill the parent; both are centered.
        if (adData.getAdType().equalsIgnoreCase(XorDecoder.decode(new byte[]{}, 196)) || adData.getAdType().equalsIgnoreCase(StringDecryptor.decrypt2(new byte[]{}, 109))) {
            params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);


        } else {
            params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        }

        params.gravity = Gravity.CENTER;

        // The only child (rootView after initViews) has its params edited in place, not re-set.
        // The change takes effect on the next layout, which the setLayoutParams call below
        // requests.
        if (getChildCount() == 1) {
            if (topMargin > 0) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getChildAt(0).getLayoutParams();
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                lp.topMargin = topMargin;
            }
        }

        setLayoutParams(params);

        // Always reports success.
        return true;
    }

    @Override
    public void onClickAd() {
        super.onClickAd();
    }

    @Override
    public void bindView(ViewHost data, String adContent) {
        super.bindView(data, adContent);
        int delay = getOverlayDelay(adData);
        if (delay > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getOverlayLayout(NativeAdView3.this) != null) {
                        getOverlayLayout(NativeAdView3.this).setVisibility(VISIBLE);
                    }
                }
            }, delay);

        } else {
            if (overlayLayout != null) {
                overlayLayout.setVisibility(VISIBLE);
            }
        }

        if (templateId == 15) {
            animator = ObjectAnimator.ofFloat(rootView.findViewById(R.id.u76), XorDecoder.decode(new byte[]{}, 139), (float) startAlpha, (float) 0);
            animator.setDuration(500);
            animator.start();
        } else {
            AnimatorSet animOut = new AnimatorSet();

            ObjectAnimator scaleX = ObjectAnimator.ofFloat(buttonView, XorDecoder.decode(new byte[]{}, 127), 1.0f, 0.8f, 1.0f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(buttonView, StringDecryptor.decrypt2(new byte[]{}, 67), 1.0f, 0.8f, 1.0f);
            scaleX.setRepeatCount(ValueAnimator.INFINITE);
            scaleY.setRepeatCount(ValueAnimator.INFINITE);
            animOut.setDuration(1000);
            animOut.play(scaleX).with(scaleY);
            animator = animOut;
            animator.start();
        }

    }

    /**
     * Shared layouts: n3v serves 3 and 19–23, k7g serves 11, 12 and 24–26, mnc serves 13 and 14,
     * and plt serves 9 and 10. Any other number reports an error through adData and continues as
     * template 3, so every later check treats it as 3.
     */
    public final void inflateLayout() {
        templateId = adData.getTemplateType();
        switch (templateId) {

            case 1:
                layoutResId = R.layout.f8w;
                break;
            case 2:
                layoutResId = R.layout.nh9;
                break;
            case 3:
                layoutResId = R.layout.n3v;
                break;
            case 4:
                layoutResId = R.layout.gch;
                break;
            case 5:
                layoutResId = R.layout.epu;
                break;
            case 6:
                layoutResId = R.layout.ds;
                break;
            case 7:
                layoutResId = R.layout.rf2;
                break;
            case 8:
                layoutResId = R.layout.tp7;
                break;
            case 11:
            case 12:
                layoutResId = R.layout.k7g;
                break;
            case 13:
            case 14:
                layoutResId = R.layout.mnc;
                break;
            case 9:
            case 10:
                layoutResId = R.layout.plt;
                break;
            case 15:
                layoutResId = R.layout.co0;
                break;
            case 19:
            case 20:
            case 23:
                layoutResId = R.layout.n3v;
                break;
            case 21:
            case 22:
                layoutResId = R.layout.n3v;
                break;
            case 24:
            case 25:
            case 26:
                layoutResId = R.layout.k7g;
                break;
            default:
                adData.reportError(StringDecryptor.decrypt2(new byte[]{}, 81), StringDecryptor.decrypt2(new byte[]{}, 27), "", "");
                templateId = 3;
                layoutResId = R.layout.n3v;
                break;
        }


        // Inflating with a null parent drops the root's layout_* attributes; rootView gets its
        // params only when initViews adds it with mediaParams.
        rootView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
        // The background color is set unless the ad type matches one of two decoded values.
        if (!adData.getAdType().equalsIgnoreCase(XorDecoder.decode(new byte[]{}, 162)) && !adData.getAdType().equalsIgnoreCase(StringDecryptor.decrypt2(new byte[]{}, 160))) {
            setBackgroundColor(Color.parseColor(XorDecoder.decode(new byte[]{}, 179)));
        }

    }

    @Override
    public void adjustIconSize() {
        super.adjustIconSize();
        try {
            if (templateId == 19 || templateId == 20 || templateId == 21) {
                int size = DimensionUtils.dpToPx(getContext(), 25);
                ViewGroup.LayoutParams lp = iconView.getLayoutParams();
                lp.width = size;
                lp.height = size;
                iconView.setLayoutParams(lp);
                Logger.d(XorDecoder.decode(new byte[]{}, 235), XorDecoder.decode(new byte[]{}, 98));
            }

        }catch (Exception e){}

    }

    /**
     * Sets icon size by template: 19 → 11dp, 20 and 23 → 15dp, 21 → 20dp and 22 → 10dp. Others
     * keep their layout size and skip the alignment step. Exceptions here, such as a null
     * alignment, are printed and skipped.
     */
    public final void applyIconLayout() {
        int logoSize = 0;
        if (templateId == 19) {
            logoSize = DimensionUtils.dpToPx(getContext(), 11);
            Logger.d(StringDecryptor.decrypt2(new byte[]{}, 253), StringDecryptor.decrypt2(new byte[]{}, 99));
        } else if (templateId == 20 || templateId == 23) {
            logoSize = DimensionUtils.dpToPx(getContext(), 15);
            Logger.d(XorDecoder.decode(new byte[]{}, 241), StringDecryptor.decrypt2(new byte[]{}, 254));
        } else if (templateId == 21) {
            logoSize = DimensionUtils.dpToPx(getContext(), 20);
            Logger.d(XorDecoder.decode(new byte[]{}, 45), StringDecryptor.decrypt2(new byte[]{}, 142));
        } else if (templateId == 22) {
            logoSize = DimensionUtils.dpToPx(getContext(), 10);
            Logger.d(XorDecoder.decode(new byte[]{}, 119), StringDecryptor.decrypt2(new byte[]{}, 113));
        } else {
            Logger.d(XorDecoder.decode(new byte[]{}, 243), StringDecryptor.decrypt2(new byte[]{}, 205));
        }
        if (logoSize > 0) {
            try {
                ViewGroup.LayoutParams lp = iconView.getLayoutParams();
                lp.width = logoSize;
                lp.height = logoSize;
                iconView.setLayoutParams(lp);


                String at = adData.getAlignment().toLowerCase();
                // For one decoded alignment value the overlay is right-aligned. This requires a
                // LinearLayout parent, and the params are edited in place until the next layout.
                if (!TextUtils.isEmpty(at) && XorDecoder.decode(new byte[]{}, 8).equals(at)) {
                    if (overlayLayout != null) {
                        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) overlayLayout.getLayoutParams();

                        lp2.gravity = Gravity.RIGHT;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        // Always leaves the overlay INVISIBLE, so only the delayed or immediate reveal in
        // initViews and bindView shows it.
        if (overlayLayout != null) {
            overlayLayout.setVisibility(INVISIBLE);
        }

    }


    @Override
    public void setButtonState(final int visible) {

        super.setButtonState(visible);

    }

    /**
     * Compares display width and height. Landscape (width > height) sets orientation 0 and makes
     * the media height fill the parent; otherwise orientation is 1. The orientation is passed to
     * the media view either way.
     */
    public final void applyScreenOrientation(final RatioFrameLayout view, FrameLayout.LayoutParams mediaParams) {
        WindowManager wm = (WindowManager) getContext().getSystemService(XorDecoder.decode(new byte[]{}, 225));
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        startAlpha = dm.heightPixels;

        if (screenWidth > startAlpha) {
            Logger.d(StringDecryptor.decrypt2(new byte[]{}, 249), XorDecoder.decode(new byte[]{}, 214));
            orientation = 0;
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = LayoutParams.MATCH_PARENT;
            view.setLayoutParams(lp);


        } else {
            Logger.d(StringDecryptor.decrypt2(new byte[]{}, 90), XorDecoder.decode(new byte[]{}, 38));
            orientation = 1;
        }
        view.setScreenOrientation(orientation);
        // In landscape, rootView wraps its width and fills the height, drawCount restarts at 0,
        // templates 2 and 5 wrap the g7w title width, and a pre-draw listener fits the media width
        // to the measured height.
        if (orientation == 0) {
            mediaParams.width = LayoutParams.WRAP_CONTENT;
            mediaParams.height = LayoutParams.MATCH_PARENT;
            Logger.d(XorDecoder.decode(new byte[]{}, 29), XorDecoder.decode(new byte[]{}, 203));
            drawCount = 0;
            if (templateId == 2 || templateId == 5) {
                final View titleLayout = rootView.findViewById(R.id.g7w);
                if (titleLayout != null) {
                    ViewGroup.LayoutParams lp = titleLayout.getLayoutParams();
                    lp.width = LayoutParams.WRAP_CONTENT;
                    titleLayout.setLayoutParams(lp);
                }
            }

            // Each pass computes width as media width plus animatedView's horizontal padding (plus
            // 20dp for templates 9–17), and maxWidth as 90% of rootView's height. Returning false
            // cancels the current draw so the frame is redone with the new sizes.
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (getDrawCount(NativeAdView3.this) > 1) {
                        view.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    ViewGroup.LayoutParams params = getAnimatedView(NativeAdView3.this).getLayoutParams();
                    if (params != null) {
                        int leftPadding = getAnimatedView(NativeAdView3.this).getPaddingLeft();
                        int rightPadding = getAnimatedView(NativeAdView3.this).getPaddingRight();
                        int width;
                        if (getTemplateId(NativeAdView3.this) >= 9 && getTemplateId(NativeAdView3.this)<= 17) {
                            width = view.getWidth() + leftPadding + rightPadding + DimensionUtils.dpToPx(NativeAdView3.this.getContext(), 10)*2;
                        } else {
                            width = view.getWidth() + leftPadding + rightPadding;
                        }
                        int maxWidth = (getRootView(NativeAdView3.this)).getHeight() * 9 / 10;

                        ViewGroup.LayoutParams mediaLp = view.getLayoutParams();
                        Logger.d(XorDecoder.decode(new byte[]{}, 13), StringDecryptor.decrypt2(new byte[]{}, 0) + width +XorDecoder.decode(new byte[]{}, 242)+ view.getHeight()+StringDecryptor.decrypt2(new byte[]{}, 68)+view.getRatio());
                        Logger.d(XorDecoder.decode(new byte[]{}, 149), StringDecryptor.decrypt2(new byte[]{}, 197) + width + XorDecoder.decode(new byte[]{}, 116) + maxWidth);
                        // Narrow media is widened to fill maxWidth. Example: template 1, no
                        // padding, media 500x400, rootView height 1000 gives maxWidth 900, so
                        // media width becomes 900, ratio 900/400 = 2.25 and animatedView width
                        // 900. The ratio uses float division, so a zero height yields Infinity
                        // rather than an exception.
                        if (width < maxWidth) {
                            if (getTemplateId(NativeAdView3.this) >= 9 && getTemplateId(NativeAdView3.this) <= 17) {
                                mediaLp.width = maxWidth  - leftPadding - rightPadding- DimensionUtils.dpToPx(NativeAdView3.this.getContext(), 10)*2;
                            } else {
                                mediaLp.width = maxWidth - leftPadding - rightPadding;
                            }
                            Logger.d(XorDecoder.decode(new byte[]{}, 151), XorDecoder.decode(new byte[]{}, 235) + mediaLp.width);
                            view.setRatio((float) mediaLp.width / view.getHeight());
                            view.setLayoutParams(mediaLp);
                            width = maxWidth;
                        } else {
                            // Otherwise, when the stored ratio is set and the actual aspect strays
                            // from it by more than 1.0, the width is reset to height × ratio and
                            // the ratio is cleared. Example: ratio 1.6 and view 1200x400 give
                            // aspect 3.0 > 2.6, so width becomes 640 and the ratio becomes 0.
                            float w = (float) view.getWidth() / view.getHeight();
                            float v = 1.0f;
                            if (view.getRatio() != 0.0f && (w > view.getRatio() + v || w < view.getRatio() - v)) {
                                Log.d(StringDecryptor.decrypt2(new byte[]{}, 78), XorDecoder.decode(new byte[]{}, 9) + view.getRatio());
                                int h = view.getHeight();
                                mediaLp.width = (int) (h * view.getRatio());
                                view.setRatio(0);
                                view.setLayoutParams(mediaLp);
                                if (getTemplateId(NativeAdView3.this)>= 9 && getTemplateId(NativeAdView3.this) <= 17) {
                                    width = mediaLp.width + leftPadding + rightPadding + DimensionUtils.dpToPx(NativeAdView3.this.getContext(), 10)*2;
                                } else {
                                    width = mediaLp.width + leftPadding + rightPadding;
                                }
                            } else if (view.getRatio() == 0.0f) {
                                Log.d(XorDecoder.decode(new byte[]{}, 116), XorDecoder.decode(new byte[]{}, 213) + view.getRatio());
                                mediaLp.width = (int) (view.getHeight() * 1.6);
                                view.setRatio(1.6f);
                                view.setLayoutParams(mediaLp);
                                Log.d(XorDecoder.decode(new byte[]{}, 212),  XorDecoder.decode(new byte[]{}, 144)+ mediaLp.width + StringDecryptor.decrypt2(new byte[]{}, 78) + mediaLp.height);
                                if (getTemplateId(NativeAdView3.this)>= 9 && getTemplateId(NativeAdView3.this) <= 17) {
                                    width = mediaLp.width + leftPadding + rightPadding + DimensionUtils.dpToPx(NativeAdView3.this.getContext(), 10)*2;
                                } else {
                                    width = mediaLp.width + leftPadding + rightPadding;
                                }
                            } else if (view.getRatio() == 0.0f) {
                                Logger.i(StringDecryptor.decrypt2(new byte[]{}, 87), XorDecoder.decode(new byte[]{}, 63) + view.getRatio());
                                mediaLp.width = (int) (view.getHeight() * 1.6);
                                view.setRatio(1.6f);
                                view.setLayoutParams(mediaLp);
                                Logger.i(StringDecryptor.decrypt2(new byte[]{}, 110), XorDecoder.decode(new byte[]{}, 241)+ mediaLp.width + StringDecryptor.decrypt2(new byte[]{}, 247) + mediaLp.height);
                                if (getTemplateId(NativeAdView3.this) >= 9 && getTemplateId(NativeAdView3.this) <= 17) {
                                    width = mediaLp.width + leftPadding + rightPadding + DimensionUtils.dpToPx(NativeAdView3.this.getContext(), 10)*2;
                                } else {
                                    width = mediaLp.width + leftPadding + rightPadding;
                                }
                            } else if (view.getRatio() == 0.0f) {
                                Logger.i(StringDecryptor.decrypt2(new byte[]{}, 155), StringDecryptor.decrypt2(new byte[]{}, 103) + view.getRatio());
                                mediaLp.width = (int) (view.getHeight() * 1.6);
                                view.setRatio(1.6f);
                                view.setLayoutParams(mediaLp);
                                Logger.i(StringDecryptor.decrypt2(new byte[]{}, 148), StringDecryptor.decrypt2(new byte[]{}, 109)+ mediaLp.width + XorDecoder.decode(new byte[]{}, 10) + mediaLp.height);
                                if (getTemplateId(NativeAdView3.this) >= 9 && getTemplateId(NativeAdView3.this) <= 17) {
                                    width = mediaLp.width + leftPadding + rightPadding + DimensionUtils.dpToPx(NativeAdView3.this.getContext(), 10)*2;
                                } else {
                                    width = mediaLp.width + leftPadding + rightPadding;
                                }
                            }

                        }
                        // animatedView takes the final width and fills the height, keeping it
                        // aligned with the media area.
                        params.width = width;
                        params.height = LayoutParams.MATCH_PARENT;
                        getAnimatedView(NativeAdView3.this).setLayoutParams(params);
                    }
                    incrementDrawCount(NativeAdView3.this);

                    return false;
                }
            });

        }
    }


    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.s49);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();


        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        if (width == height && (width < 150 || height < 150)) {
            layoutParams.width = width;
            layoutParams.height = height;
        }

        // Templates 9–17 keep mediaLayout's ratio; 15 also gets 4dp vertical and 2dp side padding
        // and a background. Other templates take the bitmap's width/height as the ratio, with a
        // zero width falling back to 1.6.
        if (templateId >= 9 && templateId <= 17) {
            if(templateId == 15){
                int size = DimensionUtils.dpToPx(getContext(), 4);
                int padding = DimensionUtils.dpToPx(getContext(), 2);
                imageView.setPadding(padding,size,padding,size);
                imageView.setBackgroundResource(R.drawable.ged);
            }
        } else {
            float r = (float) width / height;
            if (r == 0) {
                mediaLayout.setRatio(1.6f);
            } else {
                mediaLayout.setRatio(r);
            }
        }
        Logger.d(XorDecoder.decode(new byte[]{}, 149), StringDecryptor.decrypt2(new byte[]{}, 10) + templateId + XorDecoder.decode(new byte[]{}, 30) + mediaLayout.getRatio());
        // Except for template 15, a mutable RGB_565 copy replaces the bitmap, is stored on
        // adContent and goes through loadMediaContent. The views that adds sit below the s49
        // image, which is added after them.
        if(templateId != 15){
            bitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
            adContent.setImage(bitmap);

            loadMediaContent(mediaLayout, bitmap);
        }

        mediaLayout.addView(imageView, layoutParams);

        // The logo row is added last, so it draws on top at the bottom-right corner; setGGLogo
        // fills it.
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        mediaLayout.addView(logoLayout, logoParams);
        setGGLogo(logoLayout);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        mediaLayout.setRatio(16f/10);
        Logger.d(StringDecryptor.decrypt2(new byte[]{}, 161),XorDecoder.decode(new byte[]{}, 217) +16f/10);
        loadMediaContent(mediaLayout,adContent.getImage());

        mediaLayout.addView(mediaView, layoutParams);


        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaLayout.addView(logoLayout, logoParams);
        setGGLogo(logoLayout);
        if (templateId == 15) {
            setDialog15TopLayoutParams(mediaLayout);
        }
    }

    /**
     * Adds 44dp to mediaLayout's existing top margin, so a second call would add 88dp, which
     * requires a RelativeLayout parent. It also makes kzi wrap its height with no weight and makes
     * hty fill the height.
     */
    private void setDialog15TopLayoutParams(RatioFrameLayout mediaLayout) {

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mediaLayout.getLayoutParams();
        layoutParams.topMargin += DimensionUtils.dpToPx(getContext(), 44);
        mediaLayout.setLayoutParams(layoutParams);

        RelativeLayout ctaImgLayout = rootView.findViewById(R.id.kzi);
        LinearLayout.LayoutParams ctaLayoutParams = (LinearLayout.LayoutParams) ctaImgLayout.getLayoutParams();
        ctaLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        ctaLayoutParams.weight = 0;
        ctaImgLayout.setLayoutParams(ctaLayoutParams);

        RelativeLayout actRoot = rootView.findViewById(R.id.hty);
        LinearLayout.LayoutParams rootLayoutParams = (LinearLayout.LayoutParams) actRoot.getLayoutParams();
        rootLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        actRoot.setLayoutParams(rootLayoutParams);
    }


    /**
     * With a bitmap in portrait, templates 9–17 get the image plus a stretched ks8 shadow. Other
     * templates get them only if the aspect is below 5/3 or a side is under 150px; the ratio is
     * then forced to 5/3 with a center crop. Example: 800x600 (1.33) is forced to 5/3, while
     * 1200x628 (1.91) adds nothing here.
     */
    public final void loadMediaContent(final RatioFrameLayout mediaLayout, Bitmap mediaImageBitmap) {
        if (mediaImageBitmap != null) {

            float r = (float) mediaImageBitmap.getWidth() / mediaImageBitmap.getHeight();
            if (orientation == 1) {

                if (templateId >= 9 && templateId <= 17) {
                    mediaLayout.addView(createImageView(getContext(), mediaImageBitmap), new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    ImageView shadowView = new ImageView(getContext());
                    shadowView.setScaleType(ImageView.ScaleType.FIT_XY);
                    shadowView.setImageResource(R.drawable.ks8);
                    mediaLayout.addView(shadowView,new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                } else {
                    float minRatio = (float) 5 / 3;
                    float w = (float) mediaImageBitmap.getWidth();
                    float h = (float) mediaImageBitmap.getHeight();

                    if (r < minRatio || w < 150 || h < 150) {

                        Logger.d(StringDecryptor.decrypt2(new byte[]{}, 195), XorDecoder.decode(new byte[]{}, 228) + minRatio);
                        mediaLayout.setRatio(minRatio);
                        ImageView imageView = createImageView(getContext(), mediaImageBitmap);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        mediaLayout.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                        ImageView shadowView = new ImageView(getContext());
                        shadowView.setScaleType(ImageView.ScaleType.FIT_XY);
                        shadowView.setImageResource(R.drawable.ks8);
                        mediaLayout.addView(shadowView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    }
                }
            } else {
                //横向  直接加载
                mediaLayout.addView(createImageView(getContext(), mediaImageBitmap), new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                ImageView shadowView = new ImageView(getContext());
                shadowView.setScaleType(ImageView.ScaleType.FIT_XY);
                shadowView.setImageResource(R.drawable.ks8);
                mediaLayout.addView(shadowView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        } else {
            //图片只有一条URL
            String mediaImage = getImageUrl();
            if (!TextUtils.isEmpty(mediaImage)) {
                final ImageView imageView = createImageView(getContext(), null);
                mediaLayout.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                ImageView shadowView = new ImageView(getContext());
                shadowView.setScaleType(ImageView.ScaleType.FIT_XY);
                shadowView.setImageResource(R.drawable.ks8);
                mediaLayout.addView(shadowView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                loadImage(mediaImage, new ImageCache.Callback() {
                    @Override
                    public void onSuccess(String url, Bitmap bmp) {
                        if (getAdConfig(NativeAdView3.this) == null) {
                            Logger.e(StringDecryptor.decrypt2(new byte[]{}, 31), StringDecryptor.decrypt2(new byte[]{}, 167));

                        } else {
                            if (bmp == null) {
                                Logger.d(StringDecryptor.decrypt2(new byte[]{}, 118), StringDecryptor.decrypt2(new byte[]{}, 96));
                                mediaLayout.setBackgroundColor(Color.parseColor(XorDecoder.decode(new byte[]{}, 24)));
                            } else {
                                Logger.d(XorDecoder.decode(new byte[]{}, 230), StringDecryptor.decrypt2(new byte[]{}, 244));
                                // getImageCache returns adContent, so the loaded bitmap is stored
                                // on the ad content as well as shown.
                                getImageCache(NativeAdView3.this).setImage(bmp);
                                imageView.setImageBitmap(bmp);
                            }

                        }

                    }

                    @Override
                    public void onError(String url, String msg) {
                        if (getAdItem(NativeAdView3.this) == null) {

                            Logger.e(StringDecryptor.decrypt2(new byte[]{}, 83), StringDecryptor.decrypt2(new byte[]{}, 145));
                        } else {
                            Logger.d(XorDecoder.decode(new byte[]{}, 74), XorDecoder.decode(new byte[]{}, 219) + msg);
                            mediaLayout.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 128)));
                        }

                    }
                });
            } else {

                mediaLayout.setBackgroundColor(Color.parseColor(XorDecoder.decode(new byte[]{}, 124)));
            }
        }
        Logger.d(XorDecoder.decode(new byte[]{}, 111), StringDecryptor.decrypt2(new byte[]{}, 107));

    }

    public final void setupClickListeners() {
        // Icon tap: when a close listener is set and returns 1, the button state is set to
        // VISIBLE; in every other case the tap reports an ad click.
        iconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childViewCloseListener != null) {
                    if (childViewCloseListener.onClose(getAdData(NativeAdView3.this)) == 1) {
                        setButtonState(View.VISIBLE);
                    } else {
                        onClickAd();
                    }
                } else {
                    onClickAd();
                }

            }
        });

        setDownloadListener(buttonView);
        // An empty listener makes this view clickable, so taps on its empty area are consumed here
        // and do nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }


    public static View getRootView(NativeAdView3 mediaViewAdView) {
        return mediaViewAdView.rootView;
    }

    public static int getDrawCount(NativeAdView3 mediaViewAdView) {
        return mediaViewAdView.drawCount;
    }

    /**
     * Post-increment: returns the count from before the increase.
     */
    public static int incrementDrawCount(NativeAdView3 adView) {
        return adView.drawCount++;
    }


    public static View getAnimatedView(NativeAdView3 mediaViewAdView) {
        return mediaViewAdView.animatedView;
    }


    public static FrameLayout getOverlayLayout(NativeAdView3 mediaViewAdView) {
        return mediaViewAdView.overlayLayout;
    }


    public static ChildViewCloseListener getCloseListener(NativeAdView3 adView) {
        return adView.childViewCloseListener;
    }
    public static AdData getAdItem(NativeAdView3 adView) {
        return adView.adData;
    }


    public static AdData getAdData(NativeAdView3 adItem) {
        return adItem.adData;
    }


    public static NativeAd getImageCache(NativeAdView3 mediaViewAdView) {
        return mediaViewAdView.adContent;
    }

    public static int getTemplateId(NativeAdView3 nativeAd2) {
        return nativeAd2.templateId;
    }

    /**
     * Stores the bitmap in the inherited field and returns the same bitmap.
     */
    public static Bitmap setBitmap(NativeAdView3 adView, Bitmap bitmap) {
        adView.bitmap = bitmap;
        return bitmap;
    }

    public static Bitmap getBitmap(NativeAdView3 adView) {
        return adView.bitmap;
    }
}
