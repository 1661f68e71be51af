package com.framework.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;

import sdk.core.api.RequestData;
import sdk.core.api.ResultCallback;

/**
 * Stand-in for a social sign-in plug-in (the WeChat or QQ sign-in services are not rebuilt here): it is
 * ready at once, and answers every request through the callback it is given as "not signed in" (code -1).
 */
public class SignInAgent implements SocialAgent {
    public static final int NOT_SIGNED_IN = -1;
    private static final String TAG = "SignInAgent";

    private boolean inited;

    private static RequestData notSignedIn() {
        return new RequestData(NOT_SIGNED_IN);
    }

    @Override public int getType() { return 1; }
    @Override public void initAgent(Context context, Runnable onReady) { inited = true; onReady.run(); }
    @Override public boolean isInited() { return inited; }
    @Override public boolean isSupported() { return false; }
    @Override public boolean isLogined() { return false; }
    @Override public boolean isInviteEnabled() { return false; }
    @Override public void login(ResultCallback callback) { callback.onResult(notSignedIn()); }
    @Override public void loginWithType(int status, ResultCallback callback) { callback.onResult(notSignedIn()); }
    @Override public void logout() { Log.i(TAG, "logout"); }
    @Override public RequestData fetchLoginResult() { return notSignedIn(); }
    @Override public RequestData fetchUserInfo() { return notSignedIn(); }
    @Override public void setUserInfo(HashMap<String, String> info) { Log.i(TAG, "setUserInfo " + info); }
    @Override public void updateUserInfo(ResultCallback callback) { callback.onResult(notSignedIn()); }
    @Override public void updateUserInfoWithType(ResultCallback callback, int type) { callback.onResult(notSignedIn()); }
    @Override public void share(HashMap<String, String> params, ResultCallback callback) { callback.onResult(notSignedIn()); }
    @Override public void invite(HashMap<String, String> params, ResultCallback callback) { callback.onResult(notSignedIn()); }
    @Override public void requestPermission(int callbackId, String[] permissions, String callback, String title, ResultCallback result) { result.onResult(notSignedIn()); }
    @Override public void launchMiniProgram(String userName, String path) { Log.i(TAG, "launchMiniProgram " + userName); }
    @Override public void openWxCustomer(String appCode, String url, ResultCallback callback) { callback.onResult(notSignedIn()); }
    @Override public void openApp() { Log.i(TAG, "openApp"); }
    @Override public void onCreate(Activity activity) { }
    @Override public void onStart(Activity activity) { }
    @Override public void onRestart(Activity activity) { }
    @Override public void onResume(Activity activity) { }
    @Override public void onPause(Activity activity) { }
    @Override public void onStop(Activity activity) { }
    @Override public void onDestroy(Activity activity) { }
    @Override public void onNewIntent(Activity activity, Intent intent) { }
    @Override public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { }
    @Override public void onConfigurationChanged(Activity activity, Configuration newConfig) { }
    @Override public void onSaveInstanceState(Activity activity, Bundle outState) { }
}
