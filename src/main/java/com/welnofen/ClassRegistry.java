/*
 * Gathers class literals for many of the app's activities, views, helpers, bridges and adapters
 * into one array. Creating a ClassRegistry evaluates each literal. That loads the class but does
 * not initialise it, so no static initialiser runs here. It also gives whoever holds the instance
 * a direct reference to every listed type.
 */
package com.welnofen;

import com.ads.adapter.AdSdkAdapter;
import com.adload.AdLoadCallback;
import app.asset.crypto.AdRegistry;
import com.evtelin.Tracker;
import com.banner.BannerView;
import com.talmetec.bridge.AnalyticsBridge;
import app.cache.work.CacheManager;
import com.validation.OrderChecker;
import com.collector.DataCollector;
import com.config.ui.ConfigActivity;
import com.connector.ServiceConnector;
import com.ixletro.widget.CountDownCircleView;
import com.date.DateFormatter;
import com.qepjcg.DeeplinkActivity;
import com.surksr.DeviceInfo;
import com.kfesok.DialogActivity;
import com.dispatcher.NativeDispatcher;
import com.download.DownloadTask;
import com.app.dialog.ExitDialogActivity;
import com.files.FileHelper;
import com.game.GameActivity;
import app.cache.image.ImageCache;
import com.invoker.NativeInvoker;
import com.jni.NativeLoader;
import com.loader.ImageLoader;
import com.locale.LocaleHelper;
import com.location.LocationHelper;
import com.locator.ServiceLocator;
import com.login.LoginActivity;
import com.telvirix.NativeBridge;
import com.nativecore.NativeEvents;
import com.app.nativebridge.NativeHelper;
import com.app.nativelib.NativeStrings;
import com.nativelog.NativeLogBridge;
import com.network.NetworkMonitor;
import com.notice.NoticeActivity;
import com.ona.pay.OrderPayDialog;
import com.pay.PayBridge;
import com.mipay.bridge.XiaomiPaymentHelper;
import com.permission.PermissionHelper;
import com.platform.PlatformHelper;
import com.plugin.base.AdPlugin;
import com.push.PushHandler;
import com.realname.RealNameActivity;
import com.register.RegisterActivity;
import com.remoteconfig.RemoteConfig;
import com.report.ReportWorker;
import com.screen.ScreenConfig;
import com.fenbetia.i.SdkInitializer;
import com.fenlalio.ServiceRegistry;
import com.share.ShareHelper;
import com.torletor.agent.AgentManager;
import com.fensaria.pf.UmengAdapter;
import com.storage.SecureStorage;
import com.telemetry.queue.EventQueue;
import com.telemetry.sender.MetricsSender;
import com.milevio.aggregate.StatsAggregator;
import com.theme.ThemeHelper;
import app.asset.crypto.HandlerUtils;
import com.zentetor.lwxf.track.EventTracker;
import com.lanrator.TrackingAdapter;
import com.translucent.TranslucentActivity;
import com.ui.UiHelper;
import com.app.update.UpdateReceiver;
import com.vibration.VibrationHelper;
import com.webcontent.WebContentActivity;
import com.zentetor.webview.WebPageActivity;
import com.webshell.WebViewActivity;

/**
 * Has no constructor or method of its own, so its only work is the field initialiser below, which
 * runs each time an instance is made. Each instance therefore gets its own separate array.
 */
public class ClassRegistry {
    /**
     * Holds 68 entries, with CountDownCircleView at index 10. The raw Class[] type and public,
     * non-final field let any holder read, reorder or replace entries. A caller that relies on
     * positions must keep this order unchanged.
     */
    public Class[] clzz = new Class[]{
            ConfigActivity.class,
            EventQueue.class,
            AdSdkAdapter.class,
            StatsAggregator.class,
            UmengAdapter.class,
            MetricsSender.class,
            AgentManager.class,
            OrderPayDialog.class,
            AdPlugin.class,
            SdkInitializer.class,
            CountDownCircleView.class,
            ScreenConfig.class,
            DateFormatter.class,
            DownloadTask.class,
            ImageCache.class,
            PlatformHelper.class,
            DeeplinkActivity.class,
            WebPageActivity.class,
            WebViewActivity.class,
            NoticeActivity.class,
            TranslucentActivity.class,
            WebContentActivity.class,
            RealNameActivity.class,
            RegisterActivity.class,
            LoginActivity.class,
            PermissionHelper.class,
            GameActivity.class,
            DialogActivity.class,
            ExitDialogActivity.class,
            VibrationHelper.class,
            CacheManager.class,
            DataCollector.class,
            UpdateReceiver.class,
            FileHelper.class,
            EventTracker.class,
            AnalyticsBridge.class,
            PayBridge.class,
            ServiceRegistry.class,
            ImageLoader.class,
            LocaleHelper.class,
            ThemeHelper.class,
            ServiceLocator.class,
            ReportWorker.class,
            LocationHelper.class,
            TrackingAdapter.class,
            ServiceConnector.class,
            XiaomiPaymentHelper.class,
            NetworkMonitor.class,
            AdRegistry.class,
            AdLoadCallback.class,
            BannerView.class,
            NativeLoader.class,
            NativeBridge.class,
            NativeInvoker.class,
            NativeLogBridge.class,
            NativeEvents.class,
            Tracker.class,
            NativeHelper.class,
            SecureStorage.class,
            NativeStrings.class,
            NativeDispatcher.class,
            OrderChecker.class,
            RemoteConfig.class,
            HandlerUtils.class,
            UiHelper.class,
            PushHandler.class,
            DeviceInfo.class,
            ShareHelper.class,
    };
}
