/*
 * Tracks the Application and the most recently created or resumed activity. It does this by
 * registering itself for the application's lifecycle callbacks in init. The activity is held
 * weakly and cleared when that same activity is destroyed, so the three activity getters can
 * return null. getContext falls back to the Application, which is null until init runs.
 */
package app.net.stats.report;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import app.config.store.AppConfigStore;

/**
 * 全局上下文：Application 与当前（最上层）Activity。
 */
public class AdSdkManager implements Application.ActivityLifecycleCallbacks {
    private static final AdSdkManager instance = new AdSdkManager();

    private Application application;
    /**
     * Begins as an empty reference rather than null, so get() can be called before any activity
     * exists and then returns null.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    /** 应用各部分已启动 */
    public boolean started;

    public static AdSdkManager getInstance() {
        return instance;
    }

    /**
     * Until this runs, getApplication returns null, and so does getContext when no activity is
     * tracked; SdkFacade.readSetting depends on it.
     */
    public void init(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public Application getApplication() {
        return application;
    }

    /** 有 Activity 时返回它（可用于弹窗），否则返回 Application */
    public Context getContext() {
        Activity activity = getActivity();
        return activity != null ? activity : application;
    }

    public Activity getActivity() {
        return currentActivity.get();
    }

    public Activity getTopActivity() {
        return getActivity();
    }

    public Activity getCurrentActivity() {
        return getActivity();
    }

    public boolean isStarted() {
        return started;
    }

    /** @return 广告配置：应用保存的配置表，加载前为 null */
    public Object getAdConfig() {
        HashMap<String, Object> config = AppConfigStore.getInstance().configMap;
        // An empty config map is reported as null, so callers only need a null test to detect
        // config that has not been loaded yet.
        return config.isEmpty() ? null : config;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Setting the activity on creation makes it available before its first resume.
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears only when the tracked activity itself is destroyed. Destroying an older activity
        // after a newer one resumed leaves the newer one in place.
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<>(null);
        }
    }
}
