/*
 * Sends the result of a loginWithType call to the game as LoginWithTypeCallBack; the task
 * reference is kept but not read.
 */
package com.torletor.agent;

import java.util.HashMap;

import sdk.core.api.RequestData;
import sdk.core.api.ResultCallback;

public class LoginWithTypeCallback implements ResultCallback {
    public final LoginWithTypeTask task;

    public LoginWithTypeCallback(LoginWithTypeTask loginWithTypeTask) {
        this.task = loginWithTypeTask;
    }

    @Override
    public void onResult(RequestData data) {
        AgentManager.sendToGame("LoginWithTypeCallBack", data);
    }

}
