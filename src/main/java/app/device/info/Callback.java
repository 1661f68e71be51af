/*
 * Fans out application and activity lifecycle events to StatsAggregator, AgentManager and
 * AdManager, each reached through its own getInstance. The static dispatch methods route through
 * the one shared instance. Most handlers log first and then call the managers in a fixed order:
 * StatsAggregator, then AgentManager, then AdManager. Start, restart, stop, state-saving and
 * configuration changes go only to AgentManager, and activity results skip AdManager. init starts
 * only StatsAggregator and runs after the user accepts the privacy policy.
 */
package app.device.info;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.milevio.aggregate.StatsAggregator;
import com.torletor.agent.AgentManager;

import adsdk.core.mediation.manager.AdManager;

import app.log.internal.core.util.Logger;
import app.net.stats.report.AdSdkManager;

/**
 * 生命周期中枢：把应用与 Activity 的生命周期转给各管理器（统计、社交登录、广告）。
 */
public class Callback {
    private static final String TAG = "LifecycleHub";
    private static final Callback instance = new Callback();

    public static Callback getInstance() {
        return instance;
    }

    public static void dispatchCreate(Activity activity) {
        getInstance().activityOnCreate(activity);
    }

    public static void dispatchResume(Activity activity) {
        getInstance().activityOnResume(activity);
    }

    public static void dispatchPause(Activity activity) {
        getInstance().activityOnPause(activity);
    }

    public static void dispatchNewIntent(Activity activity, Intent intent) {
        // The activity argument is dropped here; activityOnNewIntent takes the activity tracked by
        // AdSdkManager instead.
        getInstance().activityOnNewIntent(intent);
    }

    public static void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    /** 用户同意隐私协议后调用 */
    public void init(Context context) {
        Logger.log(TAG, "init");
        // Only StatsAggregator is initialised here; AgentManager and AdManager get no init call
        // from this class.
        StatsAggregator.getInstance().init(context);
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        Logger.log(TAG, "applicationAttachBaseContext");
        StatsAggregator.getInstance().applicationAttachBaseContext(application, base);
        AdManager.getInstance().applicationAttachBaseContext(application, base);
    }

    public void applicationOnCreate(Application application) {
        Logger.log(TAG, "applicationOnCreate");
        StatsAggregator.getInstance().applicationOnCreate(application);
        AdManager.getInstance().applicationOnCreate(application);
    }

    public void activityOnCreate(Activity activity) {
        // The activity must not be null, because getClass runs before any manager is reached; the
        // same holds for resume, pause and destroy.
        Logger.log(TAG, "activityOnCreate " + activity.getClass().getSimpleName());
        StatsAggregator.getInstance().activityOnCreate(activity);
        AgentManager.getInstance().activityOnCreate(activity);
        AdManager.getInstance().activityOnCreate(activity);
    }

    public void activityOnResume(Activity activity) {
        Logger.log(TAG, "activityOnResume " + activity.getClass().getSimpleName());
        StatsAggregator.getInstance().activityOnResume(activity);
        AgentManager.getInstance().activityOnResume(activity);
        AdManager.getInstance().activityOnResume(activity);
    }

    public void activityOnPause(Activity activity) {
        Logger.log(TAG, "activityOnPause " + activity.getClass().getSimpleName());
        StatsAggregator.getInstance().activityOnPause(activity);
        AgentManager.getInstance().activityOnPause(activity);
        AdManager.getInstance().activityOnPause(activity);
    }

    public void activityOnStart(Activity activity) {
        // Start, restart and stop are neither logged nor sent to StatsAggregator or AdManager.
        AgentManager.getInstance().activityonStart(activity);
    }

    public void activityOnRestart(Activity activity) {
        AgentManager.getInstance().activityOnRestart(activity);
    }

    public void activityOnStop(Activity activity) {
        AgentManager.getInstance().activityOnStop(activity);
    }

    public void activityOnDestroy(Activity activity) {
        Logger.log(TAG, "activityOnDestroy " + activity.getClass().getSimpleName());
        StatsAggregator.getInstance().activityOnDestroy(activity);
        AgentManager.getInstance().activityOnDestroy(activity);
        AdManager.getInstance().activityOnDestroy(activity);
    }

    public void activityOnSaveInstanceState(Activity activity, Bundle outState) {
        AgentManager.getInstance().activityOnSaveInstanceState(activity, outState);
    }

    public void activityOnConfigurationChanged(Activity activity, Configuration newConfig) {
        AgentManager.getInstance().activityOnConfigurationChanged(activity, newConfig);
    }

    public void activityOnNewIntent(Intent intent) {
        Logger.log(TAG, "activityOnNewIntent " + intent);
        // AdSdkManager returns null before any activity is created or resumed, or after the
        // tracked one is destroyed, and that value is handed on as is.
        AgentManager.getInstance().activityOnNewIntent(AdSdkManager.getInstance().getCurrentActivity(), intent);
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Activity results reach StatsAggregator and AgentManager only.
        StatsAggregator.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
        AgentManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }
}
