/*
 * Builds and sizes a native ad card view. initViews chooses between a plain white FrameLayout that
 * holds only a media container and an inflated layout with content area, media, icon and badge. It
 * then wraps the root in an AdViewBuilder and registers the click views. setImageViewParams and
 * setMediaViewParams place a bitmap or a media view, centered, into that media container, so they
 * need initViews to have run first. applyLayoutParams reads the ad's type, platform, placement and
 * four numeric values to set size, margins, padding and which extras show. It returns false when
 * the values do not parse or the ad would start below the screen.
 */
package ad.nativecard.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.cache.config.LayoutWidthHelper;
import adsdk.core.mediation.manager.AdManager;
import app.core.ad.overlay.NativeAd;
import app.ads.nativead.BaseAdView;
import ui.overlay.AdBuilderHost.AdViewBuilder;
import app.config.remote2.AppConfig;
import app.net.stats.report.AdSdkManager;
import com.xiaomi.onetrack.util.DeviceUtil;
import app.asset.crypto.DpUtils.DimensionUtils;
import app.asset.crypto.AdRegistry;
import app.log.internal.core.util.Logger;
import app.asset.crypto.SizePair;
import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;
import com.widget.RatioFrameLayout;
import com.zentetor.lwxf.mi.R;

/**
 * Keeps the views it creates in public fields so that applyLayoutParams can resize them after
 * initViews has built them.
 */
public class NativeAdView2 extends BaseAdView {
    public String logTag = StringDecryptor.decrypt2(new byte[]{}, 54);
    public RatioFrameLayout mediaView;
    public ImageView iconView;
    public ImageView badgeView;
    public ViewGroup rootView;
    public RelativeLayout contentLayout;
    /**
     * Set from the ad data in initViews and read by applyLayoutParams. If it is still null there,
     * the equals call throws inside the try, which reports an error and returns false.
     */
    public String adType;

    public NativeAdView2(Context context, NativeAd builder) {
        super(context,builder);
    }
    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // Each call adds a new ImageView child, so calling it twice stacks two images inside the
        // media container.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        // Full width with wrapped height, so FIT_CENTER scales the bitmap to the container width
        // and keeps its aspect ratio.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.CENTER;
        mediaView.addView(imageView, layoutParams);
    }
    @Override
    public void setMediaViewParams(View mediaView) {
        // Unlike the bitmap path, the media view wraps its own width and is only centered, not
        // stretched.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.CENTER;
        this.mediaView.addView(mediaView, layoutParams);
        LayoutWidthHelper.watchLayout(mediaView);
    }
    @Override
    public void initViews() {
        FrameLayout.LayoutParams layoutParams;
        adType = adData.getType();
        // In this branch only rootView and mediaView are created, so contentLayout, iconView and
        // badgeView stay null.
        if (TextUtils.equals(adType, XorDecoder.decode(new byte[]{}, 226))) {
             rootView = new FrameLayout(getContext());
            rootView.setBackgroundColor(Color.WHITE);
            mediaView = new RatioFrameLayout(getContext());
            rootView.addView(mediaView);
            layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
        } else {
            // The inflated layout supplies every view that applyLayoutParams later resizes or
            // shows, including contentLayout and badgeView.
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.kyw, null);
            contentLayout = rootView.findViewById(R.id.u76);
            mediaView = rootView.findViewById(R.id.u0r);
            iconView = rootView.findViewById(R.id.zze);
            badgeView = (ImageView) rootView.findViewById(R.id.peh);
            layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
        }
        AdViewBuilder builder = new AdViewBuilder(rootView);
        builder.setMediaId(R.id.u0r);
        this.adViewBuilder = builder;

        // Runs after the views are assigned so the icon and badge listeners attach to real views.
        // In the plain branch both are null and get skipped.
        setClickListeners();

        // Both views go into the shared click list; in the plain branch the first entry added is
        // null.
        clickViewList.add(contentLayout);
        clickViewList.add(mediaView);

        layoutParams.gravity = Gravity.CENTER;
        addView(rootView, layoutParams);
    }
    @Override
    public String getTemplateName() {
        return adData.getType();
    }
    @Override
    public boolean applyLayoutParams() {
        SizePair screenSize = AdRegistry.getScreenSize(AdManager.getInstance().getApplication());
        FrameLayout.LayoutParams layoutParams ;
        // This platform check sits outside the try, so a null platform throws to the caller
        // instead of being reported. Either matching platform keeps wrap width; any other gets
        // full width.
        if (adData.getPlatform().equalsIgnoreCase(StringDecryptor.decrypt2(new byte[]{}, 110)) || adData.getPlatform().equalsIgnoreCase(XorDecoder.decode(new byte[]{}, 250))) {
            layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
        } else {
            layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
        }
        Logger.logDebug(logTag, StringDecryptor.decrypt2(new byte[]{}, 168) + adData.getUrl());
        try {
            // All four values are parsed for every ad type, even the branches that never use them.
            // A missing or non-numeric value throws NumberFormatException, which the catch below
            // reports before returning false.
            int layoutWidth =Integer.parseInt( adData.getString(StringDecryptor.decrypt2(new byte[]{}, 243)));
            int layoutHeight =Integer.parseInt( adData.getString(StringDecryptor.decrypt2(new byte[]{}, 179)));
            int layoutX =Integer.parseInt( adData.getString(XorDecoder.decode(new byte[]{}, 145)));
            int layoutY = Integer.parseInt(adData.getString(StringDecryptor.decrypt2(new byte[]{}, 20)));
            String placement = "";
            if (!TextUtils.isEmpty(adData.getPlacement())) {
                // Placement is lowercased once, so each placement comparison below ignores the
                // case of the configured value.
                placement = adData.getPlacement().toLowerCase();
            }
            if (adType.equals(XorDecoder.decode(new byte[]{}, 113))) {
                    // 10dp of padding computed up front and used only by the framed-placement
                    // branch further down.
                    int paddingNative = DimensionUtils.dpToPx(getContext(), 10);

                    Logger.logDebug(StringDecryptor.decrypt2(new byte[]{}, 107), XorDecoder.decode(new byte[]{}, 165) + adData.getPlatform());
                    if (!adData.getPlatform().equalsIgnoreCase(StringDecryptor.decrypt2(new byte[]{}, 162)) && !adData.getPlatform().equalsIgnoreCase(XorDecoder.decode(new byte[]{}, 208))) {
                        // Color.parseColor throws on a malformed value, which also lands in the
                        // catch and makes the method return false.
                        this.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 1)));

                        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    } else {
                        layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                        layoutParams.gravity = Gravity.CENTER;
                    }

                    if (TextUtils.equals(placement, StringDecryptor.decrypt2(new byte[]{}, 33))) {
                        ViewGroup.LayoutParams nativeItemParams = this.contentLayout.getLayoutParams();
                        // Makes the content area a square whose side is the screen width, for
                        // example 1080 by 1080 on a 1080px-wide screen.
                        nativeItemParams.height = nativeItemParams.width = screenSize.getWidth();
                        this.contentLayout.setLayoutParams(nativeItemParams);

                    }
                    String sizeKey = this.adData.getSizeKey();
                    // A null activity makes this line throw, which ends in the catch path.
                    int orientation = AdSdkManager.getInstance().getActivity().getResources().getConfiguration().orientation;
                    if (TextUtils.equals(placement, StringDecryptor.decrypt2(new byte[]{}, 174))) {
                        if (sizeKey.contains(StringDecryptor.decrypt2(new byte[]{}, 131))) {
                            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                ViewGroup.LayoutParams nativeItemParams = this.contentLayout.getLayoutParams();
                                // Landscape only, with a width of three quarters of the screen and
                                // a height of three quarters of that width. With a 1080px screen
                                // width, the width is 810 and the height is 810*3/4 = 607 by
                                // integer division.
                                nativeItemParams.width = screenSize.getWidth() * 3 / 4;
                                nativeItemParams.height = nativeItemParams.width * 3 / 4;
                                this.contentLayout.setLayoutParams(nativeItemParams);
                            }
                        }
                    }
                    if (TextUtils.equals(placement, StringDecryptor.decrypt2(new byte[]{}, 158)) || TextUtils.equals(placement, StringDecryptor.decrypt2(new byte[]{}, 81)) || TextUtils.equals(placement, StringDecryptor.decrypt2(new byte[]{}, 13))) {

                        this.contentLayout.setPadding(paddingNative, paddingNative, paddingNative, paddingNative);
                        this.contentLayout.setBackgroundResource(R.drawable.nu5);
                        // Layout mode 0 shows only the badge; any other mode shows the rmo view
                        // and the icon instead.
                        if (AppConfig.getInstance().getLayoutMode() == 0) {
                            this.badgeView.setVisibility(View.VISIBLE);
                        } else {
                            this.rootView.findViewById(R.id.rmo).setVisibility(View.VISIBLE);
                            this.iconView.setVisibility(View.VISIBLE);
                        }
                    }

            } else if (adType.equals(StringDecryptor.decrypt2(new byte[]{}, 67))) {
                    // Replaces the platform-based params built above, so this type is always full
                    // width, wrapped height and centered.
                    layoutParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                    );
                    layoutParams.gravity = Gravity.CENTER;
            } else {
                    // Overwrites the field, so later reads of adType see this value, while
                    // getTemplateName still reads the type from adData.
                    adType = StringDecryptor.decrypt2(new byte[]{}, 240);
                    // A top offset past the screen height is rejected. When the ad only overflows,
                    // the height is clipped and the ad is recentered. For example, with a 2000px
                    // screen, y 1800 and height 400, the height becomes 200; with a width of 600
                    // on a 1080px screen, x becomes (1080-600)/2 = 240.
                    if (layoutY > screenSize.getHeight()) {
                        adData.reportError(StringDecryptor.decrypt2(new byte[]{}, 158), XorDecoder.decode(new byte[]{}, 110), "", "");
                        return false;
                    } else if (layoutY + layoutHeight > screenSize.getHeight()) {
                        layoutHeight = screenSize.getHeight() - layoutY;
                        layoutX = (screenSize.getWidth() - layoutWidth) / 2;
                    }

                    // For this placement, widths under 240dp are raised to a 240dp square. At a
                    // density of 3 that makes both width and height 720px.
                    if (TextUtils.equals(placement, XorDecoder.decode(new byte[]{}, 199)) && layoutWidth < DimensionUtils.dpToPx(AdSdkManager.getInstance().getContext(), 240)) {
                        layoutHeight = layoutWidth = DimensionUtils.dpToPx(AdSdkManager.getInstance().getContext(), 240);
                    }
                    layoutParams.width = layoutWidth;
                    layoutParams.height = layoutHeight;
                    layoutParams.topMargin = layoutY;
                    layoutParams.leftMargin = layoutX;
                    // Sets the height to 90% of the width on both the root and this view; a width
                    // of 600 gives 540.
                    if (TextUtils.equals(placement, XorDecoder.decode(new byte[]{}, 22))) {
                        FrameLayout.LayoutParams nativeItemParams = (FrameLayout.LayoutParams) this.rootView.getLayoutParams();
                        layoutParams.height = nativeItemParams.height = (int) (layoutWidth * 0.9);
                        this.rootView.setLayoutParams(nativeItemParams);
                    }
                    // Writes the final, possibly clipped or enlarged, geometry back to the ad data
                    // under separate keys.
                    adData.setParam(StringDecryptor.decrypt2(new byte[]{}, 233), "" + layoutWidth);
                    adData.setParam(XorDecoder.decode(new byte[]{}, 160), "" + layoutHeight);
                    adData.setParam(XorDecoder.decode(new byte[]{}, 244), "" + layoutX);
                    adData.setParam(XorDecoder.decode(new byte[]{}, 103), "" + layoutY);
                    if (TextUtils.equals(placement, StringDecryptor.decrypt2(new byte[]{}, 115)) || TextUtils.equals(placement, StringDecryptor.decrypt2(new byte[]{}, 146))) {
                        // A lighter 5dp frame than the 10dp used for the other type, and it always
                        // shows the badge regardless of layout mode.
                        int padding = DimensionUtils.dpToPx(getContext(), 5);
                        this.contentLayout.setPadding(padding, padding, padding, padding);
                        this.contentLayout.setBackgroundResource(R.drawable.nu5);
                        this.badgeView.setVisibility(View.VISIBLE);
                    }
                    ViewGroup.LayoutParams mediaViewLayoutParams = this.mediaView.getLayoutParams();
                    // Phones get a full-width media area with ratio 1 and orientation 0; tablets
                    // only get full width and keep their existing ratio settings.
                    if (!DeviceUtil.isTablet(AdSdkManager.getInstance().getActivity())) {
                        mediaViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        this.mediaView.setRatio(1f);
                        this.mediaView.setScreenOrientation(0);
                    } else {
                        mediaViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                    this.mediaView.setLayoutParams(mediaViewLayoutParams);
            }
            // Reached only by paths that did not return false, so a rejected ad never gets new
            // layout params.
            setLayoutParams(layoutParams);
            return true;
        } catch (Exception e) {
            adData.reportError(StringDecryptor.decrypt2(new byte[]{}, 59), XorDecoder.decode(new byte[]{}, 131), "", "");
            Logger.logError(logTag, XorDecoder.decode(new byte[]{}, 23) + adData.getUrl() + StringDecryptor.decrypt2(new byte[]{}, 18), e);

        }
        return false;

    }
    public final void setClickListeners() {

            // Icon and badge clicks forward to onClickAd. The null checks cover the plain layout,
            // where neither view exists.
            if (iconView != null) {
                iconView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        onClickAd();
                    }
                });
            }

        if(badgeView != null) {
            badgeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    onClickAd();
                }
            });
        }
        // Consumes clicks on the ad view itself without acting on them
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onRecycle() {
    }
}
