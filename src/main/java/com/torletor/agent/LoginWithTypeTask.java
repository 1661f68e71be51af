/*
 * Posted by AgentManager.login(int, int): run passes loginStatus to loginWithType on the matching
 * agent and does nothing when none is registered.
 */
package com.torletor.agent;

import com.framework.agent.SocialAgent;

public class LoginWithTypeTask implements Runnable {
    public final int agentType;
    public final int loginStatus;

    /**
     * The manager argument is not stored; the agent is looked up through AgentManager.getInstance.
     */
    public LoginWithTypeTask(AgentManager agentManager, int agentType, int loginStatus) {
        this.agentType = agentType;
        this.loginStatus = loginStatus;
    }

    @Override
    public void run() {
        SocialAgent agent = AgentManager.getInstance().getAgent(agentType);
        if (agent != null) {
            agent.loginWithType(loginStatus, new LoginWithTypeCallback(this));
        }
    }
}
