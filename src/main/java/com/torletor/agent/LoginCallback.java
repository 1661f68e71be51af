/*
 * Forwards an agent's login result to the game under the Unity method name LoginCallBack; the
 * stored task is not read.
 */
package com.torletor.agent;

import java.util.HashMap;

import sdk.core.api.RequestData;
import sdk.core.api.ResultCallback;

public class LoginCallback implements ResultCallback {

    public final LoginTask task;

    public LoginCallback(LoginTask loginTask) {
        this.task = loginTask;
    }

    @Override
    public void onResult(RequestData data) {
        AgentManager.sendToGame("LoginCallBack", data);
    }

}
