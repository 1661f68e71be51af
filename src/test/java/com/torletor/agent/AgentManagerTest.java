/*
 * Tests AgentManager with one sign-in agent loaded by reflection. Results are sent to the game as
 * UnitySendMessage log lines under the tag "Unity". They are also returned to callbacks and kept
 * for later lookup by agent id.
 */
package com.torletor.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import sdk.core.api.RequestData;

/**
 * The settings and XML that name the sign-in agents are hidden strings ("" today), so no agent loads from
 * assets; the stand-in agent is loaded through the manager's own class-loading method.
 */
@RunWith(RobolectricTestRunner.class)
public class AgentManagerTest {
    private AgentManager manager;

    @Before
    public void setUp() {
        manager = new AgentManager();
        // The new manager is installed as the static instance, so code that looks up the singleton
        // finds this one and not one left by another test.
        ReflectionHelpers.setStaticField(AgentManager.class, "instance", manager);
        ReflectionHelpers.callInstanceMethod(manager, "loadAgent",
                ReflectionHelpers.ClassParameter.from(String.class, "com.framework.agent.SignInAgent"));
    }

    /**
     * Keeps only the messages meant for the game, in log order, from the Unity tag.
     */
    private static List<String> sentToGame() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.startsWith("UnitySendMessage")) {
                messages.add(item.msg);
            }
        }
        return messages;
    }

    @Test
    public void signInResultsReachTheGame() {
        manager.login(1);
        manager.updateUserInfo(1, 2);
        // Results are posted to the main looper, so the looper is idled before the log is read.
        ShadowLooper.idleMainLooper();
        assertEquals("[UnitySendMessage SDKManager.LoginCallBack({\"code\":\"-1\"}), "
                + "UnitySendMessage SDKManager.UpdateUserInfoCallBack({\"code\":\"-1\"})]", sentToGame().toString());
        // For id 1, the stored login result and the init state stay readable after the calls.
        assertEquals("-1", manager.getLoginResult(1).get("code"));
        assertTrue(manager.isInited(1));
    }

    @Test
    public void callbacksGetTheResultOrNullWithoutAnAgent() {
        List<RequestData> results = new ArrayList<>();
        manager.login(1, results::add);
        // No agent is loaded for id 4, so its callback gets null and there is no user info for it.
        manager.login(4, results::add);
        ShadowLooper.idleMainLooper();
        assertEquals(-1, results.get(0).code);
        assertNull(results.get(1));
        assertNull(manager.getUserInfo(4));
    }

    @Test
    public void permissionAnswersGoToTheNamedGameMethod() {
        // The answer goes to the game method the caller names, here OnCamera, and the callback id
        // 7 is added to the JSON.
        manager.askPeopleForSomething(7, new String[]{"camera"}, "OnCamera", "title", 1);
        assertEquals("[UnitySendMessage SDKManager.OnCamera({\"code\":\"-1\",\"callbackId\":\"7\"})]", sentToGame().toString());
    }
}
