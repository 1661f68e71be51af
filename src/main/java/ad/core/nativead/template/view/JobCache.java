/*
 * Builds a native ad view from one of seven layout templates, then places and sizes it on the
 * screen using numbers read from the ad data. initViews picks the layout through resolveLayoutRes,
 * records the screen size, finds the child views, fills the title, description and call-to-action
 * text, registers the clickable views and adds the inflated root. applyLayoutParams runs later and
 * relies on the screen size and template type that initViews stored. Media arrives either as a
 * bitmap through setImageViewParams or as a ready view through setMediaViewParams, and both draw a
 * backdrop with fillMediaView first. The close icon starts invisible, bindView reveals it, and
 * tapping it calls release, which recycles the media bitmap this view holds.
 */
package ad.core.nativead.template.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.widget.RatioFrameLayout;
import com.zentetor.lwxf.mi.R;

import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;
import ad.manager.ViewHost;
import app.core.ad.overlay.NativeAd;
import app.ads.nativead.BaseAdView;
import ui.overlay.AdBuilderHost.AdViewBuilder;
import app.cache.image.ImageCache;
import app.log.internal.core.util.Logger;
import app.asset.crypto.DpUtils.DimensionUtils;

/**
 * Fields hold the views found in the inflated template and the geometry, in pixels, that
 * applyLayoutParams computes and writes back to the ad data.
 */
public class JobCache extends BaseAdView {
    public TextView descriptionView;
    public LinearLayout logoContainer;
    /**
     * Zero until initViews runs; applyLayoutParams compares the ad's top edge against this, so
     * calling it first rejects any positive top.
     */
    public int screenWidth;
    public int screenHeight;
    public int adLeft;
    public RatioFrameLayout mediaContainer;
    public int adHeight;
    public int layoutResId;
    public ViewGroup rootView;
    public TextView titleView;
    public int adTop;
    /**
     * Owned by this view and recycled in release, whether it came from setImageViewParams or from
     * an asynchronous load in fillMediaView.
     */
    public Bitmap mediaBitmap;
    public ImageView iconView;
    /**
     * Always 0 to 6 after resolveLayoutRes, because unknown types are reset to 0.
     */
    public int templateType;
    public int adWidth;
    public ImageView closeView;
    public TextView ctaView;

    public JobCache(Context context, NativeAd host) {
        super(context, host);
    }

    /***
     * @param bitmap(图片)
     */
    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // The foreground image is added after fillMediaView's cropped backdrop and overlay, so it
        // draws on top of them at fit-center scale.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.s49);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // Images under 150 px on either side keep their natural pixel size instead of stretching
        // to fill; a 120x400 bitmap gets a centered 120x400 view, while a 300x300 one fills the
        // container.
        if (width < 150 || height < 150) {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        Logger.debug(XorDecoder.decode(new byte[] {}, 169),
                XorDecoder.decode(new byte[] {}, 62) + this.templateType + XorDecoder.decode(new byte[] {}, 70) + this.mediaContainer.getRatio());
        // Bitmap.copy returns a new mutable bitmap in 2-byte RGB_565 with no alpha, so release can
        // recycle it without touching the caller's bitmap.
        this.mediaBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        fillMediaView(this.mediaContainer, this.mediaBitmap);
        this.mediaContainer.addView(imageView, layoutParams);
        setGGLogo(this.logoContainer);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        // The media view matches the container's width, wraps its own height and stays vertically
        // centered over the backdrop.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // If adContent has no image, fillMediaView falls back to loading one from getImageUrl.
        fillMediaView(mediaContainer, adContent.getImage());
        mediaContainer.addView(mediaView, layoutParams);
        setGGLogo(this.logoContainer);
    }

    @Override
    public void bindView(ViewHost viewHost, String clickUrl) {
        super.bindView(viewHost, clickUrl);
        // Show the close icon, delayed if a delay is configured
        int delay = getOverlayDelay(adData);
        if (delay > 0) {
            // A Handler built with no Looper argument uses the calling thread's Looper, so
            // bindView must run on a thread that has one, normally the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    JobCache.this.closeView.setVisibility(View.VISIBLE);
                }
            }, (long) delay);
        } else {
            this.closeView.setVisibility(View.VISIBLE);
        }
    }

    public final void resolveLayoutRes() {
        // Any type outside 0 to 6 falls to the default case and is rewritten to 0 with its layout,
        // so later template checks only see known values.
        this.templateType = adData.getTemplateType();
        switch (this.templateType) {
            case 0:
                this.layoutResId = R.layout.nt2;
                return;
            case 1:
                this.layoutResId = R.layout.kz9;
                return;
            case 2:
                this.layoutResId = R.layout.u_7;
                return;
            case 3:
                this.layoutResId = R.layout.lkh;
                return;
            case 4:
                this.layoutResId = R.layout.f6_;
                return;
            case 5:
                this.layoutResId = R.layout.cdw;
                return;
            case 6:
                this.layoutResId = R.layout.oxz;
                return;
            default:
                this.templateType = 0;
                this.layoutResId = R.layout.nt2;
                return;
        }
    }

    @Override
    public void initViews() {
        //填充模版
        resolveLayoutRes();
        // The screen size captured here later bounds the ad position in applyLayoutParams, so
        // initViews must run before it.
        WindowManager wm = (WindowManager) getContext().getSystemService(StringDecryptor.decrypt(new byte[] {}, 225));
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
        // Inflating with no parent drops the root's own layout params; the root gets new ones when
        // it is added at the end of this method.
        rootView = (ViewGroup) LayoutInflater.from(this.getContext()).inflate(this.layoutResId, null);
        // closeView is the icon that is hidden and later revealed; the separate view looked up
        // below is only registered as a click target.
        this.closeView = rootView.findViewById(R.id.zze);
        this.mediaContainer = rootView.findViewById(R.id.u0r);
        this.descriptionView = rootView.findViewById(R.id.kxb);
        this.ctaView = rootView.findViewById(R.id.g9d);
        this.iconView = rootView.findViewById(R.id.skl);
        this.titleView = rootView.findViewById(R.id.title_text);
        this.logoContainer = rootView.findViewById(R.id.h8q);
        View closeButton = rootView.findViewById(R.id.u76);
        // The builder records the ids of the media, logo, icon, title, description and button
        // views; each optional id is set only when that view exists in the chosen layout.
        AdViewBuilder adViewBuilder = new AdViewBuilder(rootView);
        adViewBuilder.setMediaId(R.id.u0r);
        adViewBuilder.setLogoId(R.id.h8q);
        adViewBuilder = adViewBuilder;
        ImageView imageView = this.iconView;
        if (imageView != null) {
            adViewBuilder.setImageId(imageView.getId());
        }
        this.mediaContainer.setScreenOrientation(1);
        clickViewList.add(closeButton);
        clickViewList.add(this.mediaContainer);
        if (this.iconView != null && !TextUtils.isEmpty(adContent.getIconUrl())) {
            loadImage(adContent.getIconUrl(), new ImageCache.Callback() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    // If adData has become null by the time the icon arrives, the bitmap is not
                    // applied.
                    if (JobCache.this.adData == null) {
                        Logger.warn(StringDecryptor.decrypt(new byte[] {}, 72), StringDecryptor.decrypt(new byte[] {}, 122));
                        return;
                    }
                    // The icon is kept in the inherited bitmap field before it is shown.
                    JobCache.this.bitmap = bitmap;
                    JobCache.this.iconView.setImageBitmap(JobCache.this.bitmap);
                }

                @Override
                public void onError(String url, String error) {
                }
            });
        }
        String title;
        String description;
        String ctaText;
        // Title and call-to-action text fall back to fixed default strings, while an empty
        // description stays empty.
        if (!TextUtils.isEmpty(adContent.getTitle())) {
            title = adContent.getTitle();
        } else {
            title = StringDecryptor.decrypt(new byte[] {}, 92);
        }
        if (!TextUtils.isEmpty(adContent.getDescription())) {
            description = adContent.getDescription();
        } else {
            description = "";
        }
        if (!TextUtils.isEmpty(adContent.getCta())) {
            ctaText = adContent.getCta();
        } else {
            ctaText = XorDecoder.decode(new byte[] {}, 157);
        }
        if (this.titleView != null) {
            this.titleView.setText(title);
            adViewBuilder.setTitleId(this.titleView.getId());
        }
        // The description view shows the description when there is one and otherwise the title;
        // with title "Sale" and no description, both views show "Sale".
        if (!TextUtils.isEmpty(description) || !TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(description)) {
                title = description;
            }
            if (this.descriptionView != null) {
                this.descriptionView.setVisibility(View.VISIBLE);
                this.descriptionView.setText(title);
                adViewBuilder.setDescriptionId(this.descriptionView.getId());
            }
        }

        if (this.ctaView != null) {
            clickViewList.add(this.ctaView);
            this.ctaView.setText(ctaText);
            adViewBuilder.setButtonId(R.id.g9d);
        }
        // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift when
        // bindView shows it.
        this.closeView.setVisibility(View.INVISIBLE);
        // Listeners are bound only now because they use closeView and ctaView, which are assigned
        // above.
        bindClickListeners();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(this.rootView, layoutParams);
    }

    /**
     * Adds a cropped image layer and a stretched overlay drawable to the media container, from a
     * given bitmap or from a URL loaded asynchronously; with neither, it only sets a background
     * color.
     */
    public final void fillMediaView(RatioFrameLayout mediaView, Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.getWidth();
            bitmap.getHeight();
            // CENTER_CROP fills the container with no empty bands, and the overlay drawn on top is
            // stretched to the same bounds with FIT_XY.
            ImageView mediaImageView = createImageView(getContext(), bitmap);
            mediaImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mediaView.addView(mediaImageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            ImageView overlayView = new ImageView(getContext());
            overlayView.setScaleType(ImageView.ScaleType.FIT_XY);
            overlayView.setImageResource(R.drawable.ks8);
            mediaView.addView(overlayView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            final String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                // Both layers are added empty first, so the overlay already sits above the image
                // when the download finishes.
                final ImageView finalImageView = createImageView(this.getContext(), (Bitmap) null);
                FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                fp.gravity = Gravity.CENTER;
                mediaView.addView(finalImageView, fp);
                ImageView overlayView = new ImageView(getContext());
                overlayView.setScaleType(ImageView.ScaleType.FIT_XY);
                overlayView.setImageResource(R.drawable.ks8);
                mediaView.addView(overlayView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                loadImage(imageUrl, new ImageCache.Callback() {
                    @Override
                    public void onError(String url, String error) {
                        if (JobCache.this.adData == null) {
                            Logger.warn(XorDecoder.decode(new byte[] {}, 221), XorDecoder.decode(new byte[] {}, 6));
                            return;
                        }
                        Logger.debug(StringDecryptor.decrypt(new byte[] {}, 200), StringDecryptor.decrypt(new byte[] {}, 249) + error);
                        // A failed load leaves the empty layers in place and only colors the
                        // container background.
                        mediaView.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt(new byte[] {}, 89)));
                    }

                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        if (JobCache.this.adData == null) {
                            Logger.warn(StringDecryptor.decrypt(new byte[] {}, 236), StringDecryptor.decrypt(new byte[] {}, 73));
                            return;
                        } else if (bitmap == null) {
                            Logger.debug(XorDecoder.decode(new byte[] {}, 11), StringDecryptor.decrypt(new byte[] {}, 220));
                            mediaView.setBackgroundColor(Color.parseColor(XorDecoder.decode(new byte[] {}, 201)));
                            return;
                        }
                        Logger.debug(StringDecryptor.decrypt(new byte[] {}, 11), XorDecoder.decode(new byte[] {}, 115));
                        // The loaded bitmap becomes mediaBitmap, so release recycles it as well.
                        JobCache.this.mediaBitmap = bitmap;
                        finalImageView.setImageBitmap(JobCache.this.mediaBitmap);
                    }
                });
            } else {
                // With no bitmap and no URL, no image layers are added at all.
                mediaView.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt(new byte[] {}, 80)));
            }
        }
        Logger.debug(StringDecryptor.decrypt(new byte[] {}, 188), StringDecryptor.decrypt(new byte[] {}, 75));
    }

    @Override
    public String getTemplateName() {
        return XorDecoder.decode(new byte[] {}, 146);
    }

    @Override
    public boolean applyLayoutParams() {
        // Width, left and top are read from the ad data as strings; a missing or non-numeric value
        // throws, and the catch below reports it and returns false.
        try {
            Logger.debug(XorDecoder.decode(new byte[] {}, 64), StringDecryptor.decrypt(new byte[] {}, 73) + this.adData.getAdId());
            this.adWidth = Integer.parseInt(this.adData.getString(XorDecoder.decode(new byte[] {}, 114)));
            this.adLeft = Integer.parseInt(this.adData.getString(StringDecryptor.decrypt(new byte[] {}, 146)));
            this.adTop = Integer.parseInt(this.adData.getString(StringDecryptor.decrypt(new byte[] {}, 147)));
            // A top edge below the screen rejects the ad. Because the ad is square, a box that
            // would run past the bottom is shrunk to fit and re-centered: on a 1080x1920 screen
            // with width 900 and top 1200, 2100 exceeds 1920, so width becomes 720 and left (1080
            // - 720) / 2 = 180.
            if (this.adTop > this.screenHeight) {
                this.adData.reportError(StringDecryptor.decrypt(new byte[] {}, 222), StringDecryptor.decrypt(new byte[] {}, 100), "", "");
                this.layoutReady = false;
                return false;
            } else if (this.adWidth + this.adTop > this.screenHeight) {
                this.adWidth = this.screenHeight - this.adTop;
                this.adLeft = (this.screenWidth - this.adWidth) / 2;
            }
            // The box is square by default; templates 1 and 3 change its height below.
            this.adHeight = this.adWidth;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(this.adWidth, this.adHeight);
            lp.topMargin = this.adTop;
            lp.leftMargin = this.adLeft;
            // Templates 0 to 3 are handled in the switch; templates 4 to 6 take the else branch.
            if (this.templateType <= 3 || this.templateType >= 7) {
                switch (this.templateType) {
                    // Template 1 ignores the supplied position and fills the parent; the reported
                    // geometry becomes the full screen and the media keeps a 16:9 ratio.
                    case 1:
                        lp.height = LayoutParams.MATCH_PARENT;
                        lp.width = LayoutParams.MATCH_PARENT;
                        lp.topMargin = 0;
                        lp.leftMargin = 0;
                        this.adWidth = this.screenWidth;
                        this.adHeight = this.screenHeight;
                        this.adLeft = 0;
                        this.adTop = 0;
                        this.mediaContainer.setRatio(1.7777778f);
                        break;
                    // Template 2 keeps the square box with no extra sizing.
                    case 2:
                        break;
                    case 3:
                        // Template 3 is 4:3 landscape; a width of 720 gives a height of 540.
                        lp.height = (lp.width * 3) / 4;
                        this.adHeight = lp.height;
                        if (this.titleView != null) {
                            // Text sizes scale from a 720 px design width: at width 720 the title
                            // is 40 px and the description 33 px, and at 540 the integer division
                            // gives 30 and 24.
                            this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((this.adWidth * 40) / 720));
                        }
                        if (this.descriptionView != null) {
                            this.descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((this.adWidth * 33) / 720));
                        }
                        if (this.ctaView != null) {
                            ViewGroup.LayoutParams layoutParams = this.ctaView.getLayoutParams();
                            // The button is half the ad width, and its height keeps a 110:598
                            // ratio, so a 598 px wide ad gets a 110 px tall button; its text size
                            // is 4/10 of DimensionUtils.toPixels applied to that height.
                            layoutParams.width = this.adWidth / 2;
                            layoutParams.height = (this.adWidth * 110) / 598;
                            this.ctaView.setTextSize(DimensionUtils.toPixels(this.getContext(), this.adWidth * 110.0f / 598.0f) * 4 / 10);
                            this.ctaView.setLayoutParams(layoutParams);
                        }
                        ImageView lightImageView = rootView.findViewById(R.id.f13);
                        // Glide plays the animated border drawable in the view with id f13, which
                        // this template must contain.
                        Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(lightImageView);
                        break;
                    default:
                        // The default case covers template 0, with a smaller title ratio of
                        // 30/720.
                        if (this.titleView != null) {
                            this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((this.adWidth * 30) / 720));
                        }
                        if (this.descriptionView != null) {
                            this.descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((this.adWidth * 33) / 720));
                        }
                        if (this.iconView != null) {
                            ViewGroup.LayoutParams iconParams = this.iconView.getLayoutParams();
                            // The icon is a square of 54/720 of the ad width, so 54 px at width
                            // 720.
                            iconParams.width = (((this.adWidth * 18) * 3) / 720);
                            iconParams.height = iconParams.width;
                            this.iconView.setLayoutParams(iconParams);
                        }
                        if (this.ctaView != null) {
                            ViewGroup.LayoutParams layoutParams = this.ctaView.getLayoutParams();
                            layoutParams.width = this.adWidth / 2;
                            layoutParams.height = (this.adWidth * 110) / 598;
                            this.ctaView.setTextSize(DimensionUtils.toPixels(this.getContext(), this.adWidth * 110.0f / 598.0f) * 4 / 10);
                            this.ctaView.setLayoutParams(layoutParams);
                        }
                        ImageView lightImageView2 = rootView.findViewById(R.id.f13);
                        Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(lightImageView2);
                        break;
                }
            } else {
                // Templates 4 to 6 size the call-to-action button from the ad size
                ViewGroup.LayoutParams ctaParams = this.ctaView.getLayoutParams();
                // Sizing starts from the button's current layout size, so template 5 changes only
                // the height and keeps the layout's width.
                int width = ctaParams.width;
                int height = ctaParams.height;
                if (this.templateType == 4) {
                    // Templates 4 and 6 use 3/7 of the ad width and 4/9 of that for height; width
                    // 700 gives a 300x133 button.
                    width = (this.adWidth * 3) / 7;
                    height = (width * 4) / 9;
                } else if (this.templateType == 5) {
                    height = this.adHeight / 6;
                } else if (this.templateType == 6) {
                    try {
                        // If the media container's params are not RelativeLayout params, the cast
                        // throws, the exception is printed, and button sizing still goes ahead.
                        RelativeLayout.LayoutParams mediaParams = (RelativeLayout.LayoutParams) this.mediaContainer.getLayoutParams();
                        mediaParams.topMargin = this.adHeight / 20;
                        this.mediaContainer.setLayoutParams(mediaParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    width = (this.adWidth * 3) / 7;
                    height = (width * 4) / 9;
                }
                // The computed height is only a cap: a layout height already below it is kept,
                // never enlarged.
                if (ctaParams.height > height) {
                    ctaParams.height = height;
                }
                ctaParams.width = width;
                // ctaParams.height * 2 / 5 is integer division before conversion; the button text
                // is capped at 18, while the description gets the uncapped size and the title 5
                // more.
                float textSize = DimensionUtils.toPixels(getContext(), ctaParams.height * 2 / 5);
                this.ctaView.setTextSize(textSize > 18.0f ? 18.0f : textSize);
                this.ctaView.setLayoutParams(ctaParams);
                this.descriptionView.setTextSize(textSize);
                TextView titleText = (TextView) rootView.findViewById(R.id.title_text);
                if (titleText != null) {
                    titleText.setTextSize(textSize + 5.0f);
                }
            }
            // The margins in lp place this view inside its parent at the computed left and top.
            setLayoutParams(lp);
            // The final geometry, including template 1's full-screen override, is written back to
            // the ad data as strings.
            this.adData.setParam(StringDecryptor.decrypt(new byte[] {}, 108), "" + this.adWidth);
            this.adData.setParam(XorDecoder.decode(new byte[] {}, 136), "" + this.adHeight);
            this.adData.setParam(StringDecryptor.decrypt(new byte[] {}, 45), "" + this.adLeft);
            this.adData.setParam(XorDecoder.decode(new byte[] {}, 107), "" + this.adTop);
            return true;
        } catch (Exception e) {
            this.adData.reportError(StringDecryptor.decrypt(new byte[] {}, 100), XorDecoder.decode(new byte[] {}, 6), "", "");
            Logger.error(XorDecoder.decode(new byte[] {}, 157), StringDecryptor.decrypt(new byte[] {}, 135) + this.adData.getAdId() + StringDecryptor.decrypt(new byte[] {}, 146), e);
            return false;
        }
    }

    @Override
    public void release() {
        // adData is read for the log before anything is released, so it must still be set here.
        Logger.warn(StringDecryptor.decrypt(new byte[] {}, 250), StringDecryptor.decrypt(new byte[] {}, 203) + this.adData.getAdId());
        super.release();
        // The null and isRecycled checks make a second release call harmless to the bitmap.
        if (this.mediaBitmap != null && !this.mediaBitmap.isRecycled()) {
            this.mediaBitmap.recycle();
            this.mediaBitmap = null;
        }
    }

    public final void bindClickListeners() {
        // Swallow clicks on the ad background
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        this.closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the close icon releases the whole ad view.
                JobCache.this.release();
            }
        });
        if (this.ctaView != null) {
            this.setDownloadListener(this.ctaView);
        }
    }
}
