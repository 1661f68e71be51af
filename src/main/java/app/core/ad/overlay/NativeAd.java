/*
 * A mutable holder for one native ad. The context and AdData are fixed at construction; the other
 * fields are filled through setters and read back through getters. Several methods are aliases:
 * getView returns the same object as getFeedAd, and setCaption and setSpec(Renderer) write the
 * same fields as setFeedAd and setRenderer. setSpec(DownloadCallback) stores the download callback
 * under an overloaded name. No method here loads, renders or validates anything.
 */
package app.core.ad.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import ad.manager.AdData;
import app.ads.core.view.download.DownloadCallback;
import ui.overlay.OverlayView;

/**
 * 一条原生（信息流、模板）广告：SDK 给出的广告对象及其文字、图片，交给宿主视图渲染。
 */
public class NativeAd {

    /** 视频广告的进展 */
    public interface VideoCallback {
        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoFailed(int code, String message);

        void onVideoLoaded();

        void onVideoEnd();
    }

    public final Context context;
    public final AdData data;
    /**
     * The field is untyped so any SDK ad object fits, and callers must cast it back to the type
     * they stored.
     */
    private Object feedAd;
    private Bitmap logo;
    private Bitmap image;
    private String title;
    private String description;
    private String cta;
    private String iconUrl;
    private String actionType;
    /**
     * Starts as an empty list, but setImages stores the given reference as is, so it can become
     * null.
     */
    private List<String> images = new ArrayList<>();
    private View videoView;
    private ViewGroup container;
    private OverlayView.Renderer renderer;
    private OverlayView.LayoutListener layoutListener;
    private VideoCallback callback;
    private DownloadCallback downloadCallback;

    public NativeAd(Context context, AdData data) {
        this.context = context;
        this.data = data;
    }

    public Object getFeedAd() {
        return feedAd;
    }

    public void setFeedAd(Object feedAd) {
        this.feedAd = feedAd;
    }

    /** 模板广告：SDK 的广告对象 */
    public Object getView() {
        return getFeedAd();
    }

    public void setCaption(Object ad) {
        setFeedAd(ad);
    }

    public Bitmap getLogo() {
        return logo;
    }

    public void setLogo(Bitmap logo) {
        this.logo = logo;
    }

    /** 视频广告的封面图 */
    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    /** 小米广告没有 AdChoices 标识 */
    public View getAdChoicesView() {
        // Always returns null, so renderers must handle a missing AdChoices view.
        return null;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCta() {
        return cta;
    }

    public void setCta(String cta) {
        this.cta = cta;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public View getVideoView() {
        return videoView;
    }

    public void setVideoView(View videoView) {
        this.videoView = videoView;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public void bindView(ViewGroup container) {
        // Only stores the container reference; nothing is attached to it here.
        this.container = container;
    }

    public OverlayView.Renderer getRenderer() {
        return renderer;
    }

    public void setRenderer(OverlayView.Renderer renderer) {
        this.renderer = renderer;
    }

    public void setSpec(OverlayView.Renderer renderer) {
        setRenderer(renderer);
    }

    /** 下载按钮的状态回调 */
    public void setSpec(DownloadCallback downloadCallback) {
        // A bare null argument does not compile, because it matches both setSpec overloads; cast
        // it to the intended type.
        this.downloadCallback = downloadCallback;
    }

    public OverlayView.LayoutListener getLayoutListener() {
        return layoutListener;
    }

    public void setLayoutListener(OverlayView.LayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    public VideoCallback getCallback() {
        return callback;
    }
}
