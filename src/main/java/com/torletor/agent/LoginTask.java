/*
 * Posted by AgentManager.login(int): run looks the agent up through getInstance, ignoring the
 * manager argument, and does nothing if no agent matches.
 */
package com.torletor.agent;

import com.framework.agent.SocialAgent;

public class LoginTask implements Runnable {
    public final int agentType;

    public LoginTask(AgentManager agentManager, int agentType) {
        this.agentType = agentType;
    }

    @Override
    public void run() {
        SocialAgent agent = AgentManager.getInstance().getAgent(agentType);
        if (agent != null) {
            agent.login(new LoginCallback(this));
        }
    }
}
