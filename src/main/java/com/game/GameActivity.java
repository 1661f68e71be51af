/*
 * Base game Activity that passes its lifecycle to ActivityLifecycleHelper and to the Callback
 * singleton. It acts as a LifecycleOwner by returning the helper's Lifecycle. On create it
 * connects the ad-flag listener to the helper and asks ConsentGate for consent: onExit initializes
 * Callback, and onClose finishes the Activity. Start, restart, stop, destroy, save-state and
 * configuration events reach Callback, but only some of them also reach the helper.
 */
package com.game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.deeplink.ActivityLifecycleHelper;
import app.deeplink.AdFlagController;
import app.device.info.Callback;
import app.sdk.callback.ConsentGate;
import app.sdk.callback.PermissionCallback;
import app.sdk.core.channel.ChannelReader;

/**
 * 游戏宿主 Activity：启动页 AppActivity 的基类。生命周期经 ActivityLifecycleHelper 转给生命周期中枢；
 * 启动时请求隐私协议，同意后初始化统计。
 */
public class GameActivity extends Activity implements LifecycleOwner {
    private final ActivityLifecycleHelper lifecycleHelper = new ActivityLifecycleHelper(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before the consent request, so the helper and its Lifecycle are set up even if
        // the user never agrees.
        lifecycleHelper.onCreate(savedInstanceState, this);
        // Each time AdFlagController fires, the helper's maybeShowAd runs. The listener holds the
        // helper and, through it, this Activity.
        AdFlagController.getInstance().setListener(lifecycleHelper::maybeShowAd);
        ConsentGate.requestConsent(this, 0, new PermissionCallback() {
            @Override
            public void onExit() {
                // Initialization waits for consent, but the activityOn* forwards below are not
                // gated on it.
                Callback.getInstance().init(GameActivity.this);
            }

            @Override
            public void onClose() {
                // Declining closes this Activity.
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleHelper.onStart();
        Callback.getInstance().activityOnStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Callback.getInstance().activityOnRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleHelper.onResume(this);
    }

    @Override
    protected void onPause() {
        // On the way down, the helper and Callback are notified before super, mirroring the way up
        // where super runs first.
        lifecycleHelper.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleHelper.onStop();
        Callback.getInstance().activityOnStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleHelper.onDestroy();
        Callback.getInstance().activityOnDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        lifecycleHelper.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        lifecycleHelper.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Callback.getInstance().activityOnSaveInstanceState(this, outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Callback.getInstance().activityOnConfigurationChanged(this, newConfig);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        // Observers registered on this Activity attach to the helper's Lifecycle.
        return lifecycleHelper.getLifecycle();
    }

    public String getChannel() {
        // Returns the channel of the installed package, read through ChannelReader with this
        // Activity as context.
        return ChannelReader.getInstance().getChannel(this);
    }
}
