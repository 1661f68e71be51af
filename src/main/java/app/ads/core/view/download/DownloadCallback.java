package app.ads.core.view.download;

/**
 * 下载类广告按钮的状态回调。
 */
public interface DownloadCallback {
}
