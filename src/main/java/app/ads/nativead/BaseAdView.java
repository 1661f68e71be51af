/*
 * A native ad view built around a NativeAd whose data is the AdData record, so clicks and
 * dismissal go straight into that record. For media it uses the video view first, then a preset
 * bitmap, and otherwise the first image URL loaded through ImageCache. The view goes to the host
 * without waiting for that load. layoutReady, loading and pending show how far display and render
 * got. clickViewList and adViewBuilder reach the SDK renderer only when both the renderer and the
 * builder exist.
 */
package app.ads.nativead;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ad.manager.AdData;
import ad.manager.ViewHost;
import app.cache.image.ImageCache;
import app.core.ad.overlay.NativeAd;
import ui.overlay.AdBuilderHost.AdViewBuilder;

/**
 * 原生广告视图的基类：先建视图（initViews），再按广告参数布局（applyLayoutParams），
 * 放入图片或视频（setImageViewParams / setMediaViewParams），然后交给宿主（bindView），最后释放（release）。
 */
public abstract class BaseAdView extends FrameLayout {

    public final AdData adData;
    public final NativeAd adContent;
    public AdViewBuilder adViewBuilder;
    /**
     * Passed unchanged to the renderer in bindView, so it must be filled before render runs.
     */
    public final List<View> clickViewList = new ArrayList<>();
    public Animator animator;
    /**
     * When set, render uses this image instead of loading one from the URL.
     */
    public Bitmap bitmap;
    public boolean layoutReady;
    public boolean loading;
    public boolean pending;
    public String adTag;

    public BaseAdView(Context context, NativeAd adContent) {
        super(context);
        this.adContent = adContent;
        // adContent must not be null; the record is read from its data field once, here.
        this.adData = adContent.data;
    }

    public abstract void initViews();

    public abstract boolean applyLayoutParams();

    public abstract String getTemplateName();

    public abstract void setImageViewParams(Bitmap bitmap);

    public abstract void setMediaViewParams(View mediaView);

    /** 布局成功才渲染，否则等待 */
    public void display(ViewHost host) {
        // When applyLayoutParams returns false, pending is set and nothing is bound. Nothing in
        // this class retries, so a caller must call display or render again.
        layoutReady = applyLayoutParams();
        if (layoutReady) {
            render(host);
        } else {
            pending = true;
        }
    }

    /** 放入视频或第一张图片，再交给宿主 */
    public void render(ViewHost host) {
        // The video wins over any image; an ad with both a video view and images shows only the
        // video.
        if (adContent.getVideoView() != null) {
            setMediaViewParams(adContent.getVideoView());
        } else if (bitmap != null) {
            setImageViewParams(bitmap);
        } else {
            loading = true;
            // With no images, the URL passed is null.
            loadImage(getImageUrl(), new ImageCache.Callback() {
                @Override
                public void onSuccess(String url, Bitmap result) {
                    loading = false;
                    // If this arrives after bindView, the image is set on a view already handed to
                    // the host.
                    setImageViewParams(result);
                }

                @Override
                public void onError(String url, String error) {
                    // 图片加载失败：保留占位，广告仍在展示
                    loading = false;
                }
            });
        }
        // Runs in all three branches without waiting for the image load.
        bindView(host, getTemplateName());
    }

    /** 放进宿主的容器，并把视图交给广告 SDK 注册点击与展示 */
    public void bindView(ViewHost host, String tag) {
        // An adTag set by setAdTag overrides the tag passed in.
        host.bindView(this, adTag != null ? adTag : tag);
        if (adContent.getRenderer() != null && adViewBuilder != null) {
            FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The logo sits in the bottom-right corner, sized to its content.
            logoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            adContent.getRenderer().render(adViewBuilder, clickViewList, logoParams);
        }
    }

    public void release() {
        if (animator != null) {
            animator.cancel();
        }
        if (getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
        // Runs after detaching. On every release the record becomes CLOSED and its dismiss and
        // remove listeners run, even if it was never shown.
        adData.onDismissed();
        // Subclass cleanup runs last, after the record's listeners.
        onRecycle();
    }

    /** 释放后的收尾 */
    public void onRecycle() {
    }

    public void onClickAd() {
        adData.onClick();
    }

    public void setButtonState(int state) {
        // The value goes straight to setVisibility, so it must be VISIBLE, INVISIBLE or GONE.
        setVisibility(state);
    }

    public void adjustIconSize() {
    }

    public void setAdTag(String tag) {
        this.adTag = tag;
    }

    /** 广告角标 */
    public void setGGLogo(LinearLayout logoLayout) {
        if (logoLayout != null && adContent.getLogo() != null) {
            logoLayout.addView(createImageView(getContext(), adContent.getLogo()));
        }
    }

    public void setDownloadListener(TextView ctaView) {
        // Replaces any earlier click listener on the button; a click sets the record's click flag.
        ctaView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAd();
            }
        });
    }

    public String getImageUrl() {
        List<String> images = adContent.getImages();
        // Null for a null or empty list; otherwise only the first URL is used.
        return images == null || images.isEmpty() ? null : images.get(0);
    }

    public void loadImage(String url, ImageCache.Callback callback) {
        ImageCache.getInstance().load(getContext(), url, callback);
    }

    public ImageView createImageView(Context context, Bitmap image) {
        ImageView imageView = new ImageView(context);
        // A null image gives an empty ImageView instead of failing.
        if (image != null) {
            imageView.setImageBitmap(image);
        }
        return imageView;
    }

    /** @return 关闭、浮层按钮出现前的延迟（毫秒） */
    public int getOverlayDelay(AdData data) {
        try {
            // Reads parameter "delay": "1500" gives 1500, while a missing value or text like
            // "1.5s" gives 0.
            return Integer.parseInt(data.getString("delay"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
