/*
 * Posted by AgentManager.updateUserInfo(int, int): run finds the agent of the given type and uses
 * the plain update for status 0, or the typed update with status otherwise.
 */
package com.torletor.agent;

import com.framework.agent.SocialAgent;

public class UpdateUserInfoTask implements Runnable {

    public final int agentType;

    public final int status;

    public UpdateUserInfoTask(AgentManager agentManager, int agentType, int status) {
        this.agentType = agentType;
        this.status = status;
    }

    @Override
    public void run() {
        SocialAgent agent = AgentManager.getInstance().getAgent(agentType);
        if (agent != null) {
            // Nothing happens when no agent matches, and a status of 0 never reaches
            // updateUserInfoWithType.
            if (status == 0) {
                agent.updateUserInfo(new UpdateUserInfoCallback(this));
            } else {
                agent.updateUserInfoWithType(new UpdateUserInfoCallbackAlt(this), status);
            }
        }
    }

}
