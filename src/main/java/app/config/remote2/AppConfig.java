/*
 * A central config singleton. String settings come from AppConfigStore's configMap, which init
 * loads. The host Activity is held weakly through attach, so this object does not keep a finished
 * Activity alive, and getOrientation falls back to UNSPECIFIED once it is gone. Getters turn
 * missing keys into "", an empty array, 0 or the launch Activity's class name.
 */
package app.config.remote2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import adsdk.core.platform.base.config.hooks.AdFilter;
import adsdk.core.platform.base.config.hooks.LoadMonitor;
import adsdk.core.platform.base.config.hooks.StartupHook;

import java.lang.ref.WeakReference;

import app.config.store.AppConfigStore;
import app.net.stats.report.AdSdkManager;
import app.share.ui.ShareLauncher;

/**
 * 应用的中心配置：取值来自 AppConfigStore 保存的配置表，宿主 Activity 由 attach 给出。
 */
public class AppConfig {
    public static final String KEY_REGION = "region";
    public static final String KEY_KEYWORDS = "keywords";
    public static final String KEY_AGE_LEVEL = "age_level";
    public static final String KEY_AGE_NOTICE = "age_notice_";
    public static final String KEY_TARGET_CLASS = "target_class";

    private static final AppConfig instance = new AppConfig();

    /** 广告管理器启动时的钩子、广告过滤与加载观察（由宿主设置） */
    public static StartupHook startupHook;
    public static AdFilter adFilter;
    public static LoadMonitor loadMonitor;

    private WeakReference<Activity> host = new WeakReference<>(null);
    /** 更新检查已完成 */
    public boolean flag;

    public static AppConfig getInstance() {
        return instance;
    }

    public static AppConfigStore getSettings() {
        return AppConfigStore.getInstance();
    }

    private static String value(String key) {
        Object value = AppConfigStore.getInstance().configMap.get(key);
        // Missing entries become "" and other objects go through String.valueOf, so a stored
        // number 3 reads as "3".
        return value == null ? "" : String.valueOf(value);
    }

    /** 读入保存的配置表 */
    public void init(Context context) {
        AppConfigStore.getInstance().loadConfigMap();
    }

    /** 记下宿主 Activity */
    public void attach(Activity activity) {
        // Replaces any previous host; the weak reference clears once the Activity is collected.
        host = new WeakReference<>(activity);
    }

    /** @return 宿主 Activity 要求的方向，未知时为 UNSPECIFIED */
    public int getOrientation() {
        Activity activity = host.get();
        return activity != null ? activity.getRequestedOrientation() : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }

    /** @return 0 竖屏，1 横屏 */
    public int getLayoutMode() {
        Context context = AdSdkManager.getInstance().getApplication();
        // Reads the application's current configuration, not the host Activity's, and anything
        // other than landscape gives 0.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
    }

    /** @return 开屏广告下方的应用标识（应用图标） */
    public View buildView(Context context, boolean large) {
        ImageView icon = new ImageView(context);
        icon.setImageDrawable(context.getApplicationInfo().loadIcon(context.getPackageManager()));
        return icon;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /** @return 地区，空串表示默认地区 */
    public String getRegion() {
        return value(KEY_REGION);
    }

    /** @return 关键词（配置中以逗号分隔），没有时为空数组 */
    public String[] getKeywords() {
        String keywords = value(KEY_KEYWORDS);
        // split keeps empty entries between commas but drops trailing ones: "a,,b" gives three
        // entries, while "a,b," gives two. Spaces are not trimmed.
        return TextUtils.isEmpty(keywords) ? new String[0] : keywords.split(",");
    }

    /** @return 适龄等级，未配置时为 0 */
    public int getAgeLevel() {
        try {
            // A non-numeric value also gives 0, the same as a missing key.
            return Integer.parseInt(value(KEY_AGE_LEVEL));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** @return 该适龄等级的说明页地址，没有时为空串 */
    public String getKeywordsFor(Context context, int ageLevel) {
        // The key is the prefix plus the level; for example, level 12 reads "age_notice_12".
        return value(KEY_AGE_NOTICE + ageLevel);
    }

    /** 打开说明页 */
    public void saveConfigFor(Context context, String url) {
        ShareLauncher.getInstance().open(context, url);
    }

    /** @return 接收深链的 Activity 类名：配置的，否则为启动 Activity */
    public String getTargetClassName() {
        String configured = value(KEY_TARGET_CLASS);
        if (!TextUtils.isEmpty(configured)) {
            return configured;
        }
        Context context = AdSdkManager.getInstance().getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Returns "" when the package has no launch intent or the intent has no component.
        return launch != null && launch.getComponent() != null ? launch.getComponent().getClassName() : "";
    }
}
