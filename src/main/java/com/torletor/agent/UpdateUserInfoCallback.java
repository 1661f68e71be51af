/*
 * Sends an updateUserInfo result to the game as UpdateUserInfoCallBack, the same method name that
 * UpdateUserInfoCallbackAlt uses.
 */
package com.torletor.agent;

import java.util.HashMap;

import sdk.core.api.RequestData;
import sdk.core.api.ResultCallback;

public class UpdateUserInfoCallback implements ResultCallback {
    public final UpdateUserInfoTask task;

    public UpdateUserInfoCallback(UpdateUserInfoTask updateUserInfoTask) {
        this.task = updateUserInfoTask;
    }

    @Override
    public void onResult(RequestData data) {
        AgentManager.sendToGame("UpdateUserInfoCallBack", data);
    }

}
