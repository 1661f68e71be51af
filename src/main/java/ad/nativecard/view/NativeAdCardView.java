/*
 * Builds and shows a native ad card inside a BaseAdView, picking one of two layouts from the ad's
 * layout type. initViews runs first: layout types 9, 10 and 11 get a compact frame holding only an
 * ad-choices badge and a close icon, and every other type inflates a full card with title,
 * description, action button, logo and media area. setImageViewParams or setMediaViewParams then
 * fills the media container. display sizes the card through applyLayoutParams and either renders
 * it or marks it pending and binds it with a pulsing action button. release frees the cover bitmap
 * the card holds.
 */
package ad.nativecard.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.widget.RatioFrameLayout;
import com.zentetor.lwxf.mi.R;

import ad.manager.ViewHost;
import app.core.ad.overlay.NativeAd;
import app.ads.nativead.BaseAdView;
import ui.overlay.AdBuilderHost.AdViewBuilder;
import app.asset.crypto.DpUtils.DimensionUtils;
import app.cache.image.ImageCache;
import app.log.internal.core.util.Logger;
import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;

/**
 * 原生卡片广告
 */
public class NativeAdCardView extends BaseAdView {
    /**
     * Holds the inflated full layout or, for compact types, a bare FrameLayout; each AdViewBuilder
     * is built around it.
     */
    public ViewGroup rootContainer;
    public TextView titleView;
    public TextView descView;
    public TextView actionView;
    public ImageView closeView;
    public LinearLayout logoContainer;
    public RatioFrameLayout mediaContainer;
    /**
     * Card height in pixels, set by applyLayoutParams from a dp value chosen per layout type.
     */
    public int cardHeight;
    /**
     * The bitmap this view recycles in release; set either to a copy made in setImageViewParams or
     * to the bitmap delivered by the image loader.
     */
    public Bitmap coverBitmap;
    /**
     * Cached from adData in initViews; applyLayoutParams reads it later, so initViews must run
     * before display.
     */
    public int layoutType;

    public NativeAdCardView(Context context, NativeAd callback) {
        super(context, callback);
        StringDecryptor.decrypt2(new byte[]{}, 118);
    }

    @Override
    public void setImageViewParams(Bitmap bmp) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bmp);
        imageView.setId(R.id.s49);
        // The float cast keeps the ratio from being truncated: a 1200x600 bitmap gives 2.0, where
        // integer division of 1000x600 would give 1 instead of about 1.67.
        float ratio = (float) bmp.getWidth() / bmp.getHeight();
        mediaContainer.setRatio(ratio);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // setupMedia draws this RGB_565 copy as the cover, while the new ImageView shows the
        // original bitmap; release recycles only the copy.
        this.coverBitmap = bmp.copy(Bitmap.Config.RGB_565, true);
        setupMedia(this.mediaContainer, this.coverBitmap);
        // Added after setupMedia, so this image sits above the cover and the foreground overlay,
        // since a FrameLayout draws later children on top.
        mediaContainer.addView(imageView, params);
        int count = mediaContainer.getChildCount();
        Logger.logInfo(XorDecoder.decode(new byte[]{}, 36), StringDecryptor.decrypt2(new byte[]{}, 130) + count);
        setGGLogo(this.logoContainer);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        // A video or native media view gives no bitmap size here, so the container uses a fixed
        // 1.6 ratio instead.
        this.mediaContainer.setRatio(1.6f);
        FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        l.rightMargin = DimensionUtils.dpToPx(getContext(), 4);
        l.gravity = Gravity.CENTER;
        // The ad's image may be null, in which case setupMedia falls back to loading the image URL
        // or to a plain background color.
        setupMedia(this.mediaContainer, adContent.getImage());
        this.mediaContainer.addView(mediaView, l);
        Logger.logInfo(XorDecoder.decode(new byte[]{}, 163), XorDecoder.decode(new byte[]{}, 105));
        setGGLogo(this.logoContainer);
    }

    @Override
    public void initViews() {
        layoutType = adData.getLayoutType();
        // Types 9, 10 and 11 get the compact frame, which has no title, description, action or
        // media container; applyLayoutParams keeps these types away from the text views for that
        // reason.
        if (layoutType == 9 || layoutType == 10 || layoutType == 11) {
            setupCompactLayout();
        } else {
            setupFullLayout();
        }
        // The whole card is registered as a clickable view along with whatever the base class
        // already holds.
        clickViewList.add(this);
        bindListeners();
    }

    public final void bindListeners() {
        // closeView is set by both layouts, but the null check keeps this safe if bindListeners
        // runs before either.
        if (closeView != null) {
            closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing goes through release, which also recycles the cover bitmap.
                    release();
                }
            });
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Only the full layout assigns actionView; compact cards get no download listener.
        if (this.actionView != null) {
            setDownloadListener(this.actionView);
        }

    }

    public final void setupFullLayout() {
        // Inflating with a null parent discards the root's XML layout params, so explicit
        // MATCH_PARENT params are supplied on the next line.
        ViewGroup rootLayout = (ViewGroup) LayoutInflater.from(this.getContext()).inflate(R.layout.g0c, null);
        this.rootContainer = rootLayout;
        addView(rootLayout, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        titleView = (TextView) findViewById(R.id.p6n);
        descView = (TextView) findViewById(R.id.k4r);
        closeView = (ImageView) findViewById(R.id.ddi);
        logoContainer = (LinearLayout) findViewById(R.id.h8q);
        mediaContainer = (RatioFrameLayout) findViewById(R.id.u0r);
        View rootActionLayout = findViewById(R.id.gos);
        // The builder records the media and logo ids now and the button id below, once the layout
        // type has chosen which button to use.
        AdViewBuilder adViewBuilder = new AdViewBuilder(this.rootContainer);
        adViewBuilder.setMediaId(R.id.u0r);
        adViewBuilder.setLogoId(R.id.h8q);
        this.adViewBuilder = adViewBuilder;
        // A built-in default label that any non-empty call-to-action text from the ad replaces.
        String action = XorDecoder.decode(new byte[]{}, 67);
        if (!TextUtils.isEmpty(adContent.getCta())) {
            action = adContent.getCta();
        }
        if (!TextUtils.isEmpty(adContent.getTitle())) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(adContent.getTitle());
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(adContent.getDescription())) {
            descView.setVisibility(View.VISIBLE);
            descView.setText(adContent.getDescription());
        } else {
            descView.setVisibility(View.GONE);
        }
        // This runs after the visibility check above, so an empty title never stays GONE: it is
        // shown with fallback text instead.
        if (TextUtils.isEmpty(adContent.getTitle())) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(StringDecryptor.decrypt2(new byte[]{}, 179));
        }
        ViewGroup.LayoutParams actionParams = rootActionLayout.getLayoutParams();
        // Type 4 uses a different button and stretches the action row to full width; e.g. type 2
        // uses the other button and a wrap-content row.
        if (this.layoutType == 4) {
            this.actionView = (TextView) findViewById(R.id.dqv);
            this.adViewBuilder.setButtonId(R.id.dqv);
            actionParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            this.actionView = (TextView) findViewById(R.id.g9d);
            this.adViewBuilder.setButtonId(R.id.g9d);
            actionParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        this.actionView.setVisibility(View.VISIBLE);
        this.actionView.setText(action);
        rootActionLayout.setLayoutParams(actionParams);
        String position = adData.getAlignment();
        // 关闭布局
        if (!TextUtils.isEmpty(position)) {
            // Only one alignment value moves the close icon; an empty or different value leaves it
            // where the layout file put it.
            if (StringDecryptor.decrypt2(new byte[]{}, 83).equals(position)) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) closeView.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, closeView.getId());
            }
        }
    }

    @Override
    public void release() {
        // The base class is released first, then the bitmap is recycled only if it has not been
        // recycled already, so calling release twice does no harm.
        super.release();
        // 回收Bitmap资源
        if (this.coverBitmap != null && !this.coverBitmap.isRecycled()) {
            this.coverBitmap.recycle();
            this.coverBitmap = null;
        }
    }

    public final void setupCompactLayout() {
        // The compact card builds its views in code and sets only a media id on the builder, with
        // no logo or button id.
        this.rootContainer = new FrameLayout(getContext());
        addView(this.rootContainer, new FrameLayout.LayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.MATCH_PARENT));
        AdViewBuilder adViewBuilder = new AdViewBuilder(this.rootContainer);
        adViewBuilder.setMediaId(R.id.u0r);
        this.adViewBuilder = adViewBuilder;
        // One 18dp size is used for both the ad-choices box and the close icon.
        int size = DimensionUtils.dpToPx(getContext(), 18.0f);
        if (adContent.getAdChoicesView() != null) {
            View adChoice = adContent.getAdChoicesView();
            try {
                // An attached view cannot be added to a second parent, so the ad-choices view is
                // first taken out of its old one; any failure is printed and the add goes ahead.
                if (adChoice.getParent() != null) {
                    ((ViewGroup) adChoice.getParent()).removeView(adChoice);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            FrameLayout adChoiceLayout = new FrameLayout(getContext());
            // The wrapper takes the media id the builder was given, so the builder finds the
            // ad-choices box in that role.
            adChoiceLayout.setId(R.id.u0r);
            int width = size;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width);
            params.gravity = Gravity.TOP | Gravity.LEFT;
            // The badge is inset by half its size from the top-left; with a 36px size it sits 18px
            // from each edge.
            params.leftMargin = size / 2;
            params.topMargin = size / 2;
            adChoiceLayout.addView(adChoice);
            this.rootContainer.addView(adChoiceLayout, params);
        }
        this.closeView = new ImageView(getContext());
        this.closeView.setImageResource(R.drawable.native_close);
        // The close icon has no margin and sits in the same top-left corner as the ad-choices box.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        this.rootContainer.addView(this.closeView, params);
    }

    /**
     * Fills the container with a cover image and a foreground drawable, loading the image
     * asynchronously when no bitmap is passed; the foreground is always added after the image so
     * it draws on top.
     */
    public final void setupMedia(RatioFrameLayout mediaContainer, Bitmap mediaBitmap) {
        if (mediaBitmap != null) {
            Logger.logInfo(StringDecryptor.decrypt2(new byte[]{}, 208), StringDecryptor.decrypt2(new byte[]{}, 224));
            mediaBitmap.getWidth();
            mediaBitmap.getHeight();
            ImageView cover = createImageView(getContext(), mediaBitmap);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mediaContainer.addView(cover, new FrameLayout.LayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.MATCH_PARENT));
            ImageView foreground = new ImageView(getContext());
            foreground.setScaleType(ImageView.ScaleType.FIT_XY);
            foreground.setImageResource(R.drawable.ks8);
            mediaContainer.addView(foreground, new FrameLayout.LayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.MATCH_PARENT));
        } else {
            // The placeholder ImageView and overlay are added before loading starts, so a bitmap
            // that arrives later only has to be set on the existing view.
            final String url = getImageUrl();
            if (!TextUtils.isEmpty(url)) {
                Logger.logInfo(XorDecoder.decode(new byte[]{}, 232), XorDecoder.decode(new byte[]{}, 140));
                final ImageView mediaImage = createImageView(getContext(), null);
                FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.MATCH_PARENT);
                l.gravity = Gravity.CENTER;
                mediaContainer.addView(mediaImage, l);
                ImageView foreground = new ImageView(getContext());
                foreground.setScaleType(ImageView.ScaleType.FIT_XY);
                foreground.setImageResource(R.drawable.ks8);
                mediaContainer.addView(foreground, new FrameLayout.LayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.MATCH_PARENT));
                loadImage(url, new ImageCache.Callback() {
                    @Override
                    public void onError(String key, String error) {
                        // A null adData ends the callback before any view is touched.
                        if (adData == null) {
                            Logger.logError(StringDecryptor.decrypt2(new byte[]{}, 198), StringDecryptor.decrypt2(new byte[]{}, 146));
                            return;
                        }
                        Logger.logWarn(XorDecoder.decode(new byte[]{}, 31), StringDecryptor.decrypt2(new byte[]{}, 231) + error);
                        // A failed load leaves the placeholder empty and shows a flat background
                        // color instead.
                        mediaContainer.setBackgroundColor(Color.parseColor(XorDecoder.decode(new byte[]{}, 191)));
                    }

                    @Override
                    public void onSuccess(String key, Bitmap bitmap) {
                        if (adData == null) {
                            Logger.logError(StringDecryptor.decrypt2(new byte[]{}, 214), StringDecryptor.decrypt2(new byte[]{}, 133));
                            return;
                        }
                        if (bitmap == null) {
                            Logger.logWarn(StringDecryptor.decrypt2(new byte[]{}, 22), XorDecoder.decode(new byte[]{}, 118));
                            mediaContainer.setBackgroundColor(Color.parseColor(XorDecoder.decode(new byte[]{}, 200)));
                            return;
                        }
                        Logger.logWarn(StringDecryptor.decrypt2(new byte[]{}, 33), StringDecryptor.decrypt2(new byte[]{}, 69));
                        // Storing the loaded bitmap as coverBitmap lets release recycle it along
                        // with the view.
                        NativeAdCardView.this.coverBitmap = bitmap;
                        mediaImage.setImageBitmap(coverBitmap);
                    }
                });
            } else {
                Logger.logInfo(XorDecoder.decode(new byte[]{}, 99), StringDecryptor.decrypt2(new byte[]{}, 243));
                mediaContainer.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 126)));
            }
        }
        Logger.logWarn(XorDecoder.decode(new byte[]{}, 208), XorDecoder.decode(new byte[]{}, 202));
    }

    @Override
    public void display(ViewHost viewGroup) {
        // A card already attached to a parent is not shown again; the error is logged and reported
        // to adData.
        if (getParent() != null) {
            Logger.logError(XorDecoder.decode(new byte[]{}, 202), StringDecryptor.decrypt2(new byte[]{}, 221) + this);
            adData.reportError(XorDecoder.decode(new byte[]{}, 202), XorDecoder.decode(new byte[]{}, 16), "", "");
            return;
        }
        // applyLayoutParams always sets the card height first; its result only picks between
        // render and the pending bind path.
        if (applyLayoutParams()) {
            render(viewGroup);
        } else {
            // The pending path copies the builder's tag when a builder exists and passes the
            // template name where bindView expects an error string.
            this.pending = true;
            if (this.adViewBuilder != null) {
                setAdTag(adViewBuilder.getTag());
            }
            String error = getTemplateName();
            bindView(viewGroup, error);
        }
    }

    @Override
    public void bindView(ViewHost viewGroup, String err) {
        super.bindView(viewGroup, err);
        // Compact cards have no actionView, so they are bound without the animation.
        if (this.actionView == null) return;
        AnimatorSet animatorSet = new AnimatorSet();
        // Both animators run over 1, 0.8, 1, so the button shrinks and returns to full size within
        // each cycle.
        ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(actionView,
                XorDecoder.decode(new byte[]{}, 61), new float[]{1f, 0.8f, 1f});
        ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(actionView,
                StringDecryptor.decrypt2(new byte[]{}, 159), new float[]{1f, 0.8f, 1f});


        // 设置重复次数
        firstAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        secondAnimator.setRepeatCount(ObjectAnimator.INFINITE);

        // 设置动画播放时长
        animatorSet.setDuration(1000);
        animatorSet.play(firstAnimator).with(secondAnimator); // 这里set为两个动画同时播放

        // The running set is stored in the base class's animator field, so other code can reach
        // it.
        this.animator = animatorSet;
        animatorSet.start();
    }

    @Override
    public String getTemplateName() {
        return XorDecoder.decode(new byte[]{}, 160);
    }

    @Override
    public boolean applyLayoutParams() {
        // Success means the card can be rendered at once; types 9, 10 and 11 return false and go
        // through the pending bind path in display.
        boolean success = false;
        int height = 100;
        switch (this.layoutType) {
            case 1:
                // Types 1 to 4 and the default case touch descView, which only the full layout
                // creates; compact types never reach these lines.
                descView.setLines(2);
                height = 80;
                success = true;
                break;
            case 2:
                descView.setLines(2);
                success = true;
                break;
            case 3:
                descView.setLines(3);
                height = 120;
                success = true;
                break;
            case 9:
                height = 50;
                break;
            case 4:
                descView.setLines(3);
                height = 150;
                success = true;
                break;
            case 10:
                height = 80;
                break;
            case 11:
                break;
            default:
                success = true;
                descView.setLines(1);
                titleView.setLines(1);
                height = 50;
                break;
        }
        // e.g. type 3 sets three description lines and 120dp, converted through dpToPx; an unknown
        // type falls to the default, with 50dp and one line each.
        this.cardHeight = DimensionUtils.dpToPx(getContext(), height);
        // 更新当前布局
        this.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, cardHeight));
        return success;
    }
}
