/*
 * Plugin contract for a social login provider. It reports a numeric type, readiness and capability
 * checks, and covers login and logout, user info, sharing, invites, permission requests, and
 * opening the provider's app, mini program or customer page. Asynchronous outcomes return through
 * ResultCallback, while fetchLoginResult and fetchUserInfo hand back RequestData directly. The on*
 * methods carry host Activity lifecycle events to the agent.
 */
package com.framework.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

import sdk.core.api.RequestData;
import sdk.core.api.ResultCallback;

/**
 * 社交登录插件（微信、QQ 等），由 AgentManager 按配置加载。
 */
public interface SocialAgent {
    int getType();

    /**
     * The runnable lets the caller continue once the agent is ready, and isInited reports the same
     * state afterwards.
     */
    void initAgent(Context context, Runnable onReady);

    boolean isInited();

    boolean isSupported();

    boolean isLogined();

    boolean isInviteEnabled();

    void login(ResultCallback callback);

    void loginWithType(int status, ResultCallback callback);

    void logout();

    RequestData fetchLoginResult();

    RequestData fetchUserInfo();

    void setUserInfo(HashMap<String, String> info);

    void updateUserInfo(ResultCallback callback);

    void updateUserInfoWithType(ResultCallback callback, int type);

    void share(HashMap<String, String> params, ResultCallback callback);

    void invite(HashMap<String, String> params, ResultCallback callback);

    void requestPermission(int callbackId, String[] permissions, String callback, String title, ResultCallback result);

    void launchMiniProgram(String userName, String path);

    void openWxCustomer(String appCode, String url, ResultCallback callback);

    void openApp();

    /**
     * These mirror the Activity callbacks one for one, each passing the Activity the event came
     * from.
     */
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onSaveInstanceState(Activity activity, Bundle outState);
}
