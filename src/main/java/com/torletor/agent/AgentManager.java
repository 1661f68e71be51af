/*
 * Loads social-login agents at startup and routes game requests and Activity lifecycle events to
 * them by agent type. On the first call to init, loadConfig collects one class name from each XML
 * entry that ConfigReader lists under a path read from SdkFacade settings. loadAgent then
 * instantiates each class that implements SocialAgent and adds it to agents once its own
 * initialisation reports back, and an XML asset may choose defaultAgentType. Later calls find
 * agents with getAgent by comparing getType, so a call made before an agent is registered does
 * nothing or reports null. Login, share, invite and user-info work is posted through HandlerUtils,
 * results reach Unity through sendToGame, and callbacks registered before wxAppid is set are
 * queued until setWxAppid delivers it.
 */
package com.torletor.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.framework.agent.SocialAgent;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import sdk.core.api.RequestData;
import sdk.core.api.ResultCallback;
import sdk.core.api.StringCallback;
import app.sdk.core.SdkFacade;
import app.net.stats.report.AdSdkManager;
import app.sdk.core.internal.storage.ConfigReader;
import app.asset.crypto.HandlerUtils;
import app.log.internal.core.util.Logger;
import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;

public class AgentManager {

    /**
     * Guards init so config and agent loading run once; it is set before that work starts, so a
     * load that fails is not retried by a later call.
     */
    private boolean inited = false;
    /**
     * Filled from each agent's initAgent completion runnable in the order those runnables run;
     * getAgent returns the earliest match, so with duplicate types the agent registered first
     * wins.
     */
    private List<SocialAgent> agents = new ArrayList<>();

    /**
     * Created lazily by getInstance; the task classes and inner runnables reach the manager
     * through getInstance rather than through the reference they are given.
     */
    private static AgentManager instance = null;

    /**
     * Set by setWxAppid; volatile so that registerWxConfigCallback, which reads it without a lock,
     * sees the latest value.
     */
    private volatile String wxAppid;

    /**
     * Callbacks waiting for wxAppid; created by the first registerWxConfigCallback call, and
     * flushWxCallbacks only logs an error while it is still null.
     */
    private CopyOnWriteArrayList<StringCallback> wxCallbacks;

    /**
     * Type used by getDefaultAgent: 0 until init runs, then 1 unless the asset text matches one of
     * the values that select 2, 3 or 4.
     */
    private int defaultAgentType = 0;

    /**
     * Static list that loadConfig clears and refills and that init walks in that order to load
     * each agent.
     */
    private static final List<String> agentClassNames = new ArrayList<String>() {
    };

    /**
     * Not synchronized; a new instance is created whenever instance is seen as null.
     */
    public static AgentManager getInstance() {
        if (instance == null) {
            instance = new AgentManager();
        }
        return instance;
    }

    /**
     * Order matters: loadConfig must fill agentClassNames before the loop reads them, and the
     * default type is set last; everything runs under this instance's lock.
     */
    public void init() {
        synchronized (this) {
            if (!inited) {
                inited = true;

                loadConfig(AdSdkManager.getInstance().getContext());
                for (String agentClassName : agentClassNames) {
                    loadAgent(agentClassName);
                }

                // Kept when the asset is absent or unreadable, has no matching element, or its
                // text matches none of the four strings below.
                this.defaultAgentType = 1;

                try {
                    // Opens and parses an XML file from the app's assets; only the text of the
                    // first element with the given tag name is read.
                    InputStream is = AdSdkManager.getInstance().getContext().getAssets().open(StringDecryptor.decrypt2(new byte[]{}, 104));
                    DocumentBuilder dombuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                    Element root = (Element) dombuilder.parse(is).getDocumentElement();
                    if (root != null) {
                        Element item = (Element) root.getElementsByTagName(StringDecryptor.decrypt2(new byte[]{}, 133)).item(0);
                        if (item != null) {
                            String value = item.getTextContent();
                            // Comparisons ignore case and run in order, selecting types 1 to 4;
                            // any other text leaves type 1 in place.
                            if (value.equalsIgnoreCase(StringDecryptor.decrypt2(new byte[]{}, 53))) {
                                this.defaultAgentType = 1;
                            } else if (value.equalsIgnoreCase(XorDecoder.decode(new byte[]{}, 160))) {
                                this.defaultAgentType = 2;
                            } else if (value.equalsIgnoreCase(StringDecryptor.decrypt2(new byte[]{}, 224))) {
                                this.defaultAgentType = 3;
                            } else if (value.equalsIgnoreCase(StringDecryptor.decrypt2(new byte[]{}, 158))) {
                                this.defaultAgentType = 4;
                            }
                        }
                    }
                } catch (Exception e) {
                    // a missing or unreadable config keeps the default agent type
                }
            }
        }
    }

    // Instantiates the named agent class and registers it once its initialisation has finished.
    private void loadAgent(final String className) {
        Logger.log(StringDecryptor.decrypt2(new byte[]{}, 56), XorDecoder.decode(new byte[]{}, 170) + className);

        // A null name has already been logged by the line above and is skipped here.
        if (className == null) {
            return;
        }

        // Agent classes are loaded through the same class loader as AgentManager, so they must be
        // reachable from it.
        Class<?> clazz = AgentManager.this.getClass();
        Class<SocialAgent> intf = SocialAgent.class;
        ClassLoader pathClassLoader = clazz.getClassLoader();
        try {
            final Class<?> cls = pathClassLoader.loadClass(className);
            // Classes that do not implement SocialAgent are skipped; newInstance needs an
            // accessible no-argument constructor, and any exception is swallowed by the empty
            // catch below.
            if (intf.isAssignableFrom(cls)) {
                final SocialAgent agent = (SocialAgent) cls.newInstance();

                Logger.log(StringDecryptor.decrypt2(new byte[]{}, 6), StringDecryptor.decrypt2(new byte[]{}, 161));

                // The agent joins agents only when it runs this completion, so getAgent cannot see
                // it before then, and it stays unregistered if the runnable never runs.
                agent.initAgent(AdSdkManager.getInstance().getContext(), new Runnable() {
                    @Override
                    public void run() {
                        Logger.log(XorDecoder.decode(new byte[]{}, 247), StringDecryptor.decrypt2(new byte[]{}, 183) + className);
                        agents.add(agent);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Collects agent class names by reading a path from SdkFacade settings, listing the XML
     * strings ConfigReader returns for it, and keeping the text of the first element with the
     * given tag from each string.
     */
    private void loadConfig(Context context) {
        Logger.log(StringDecryptor.decrypt2(new byte[]{}, 201), StringDecryptor.decrypt2(new byte[]{}, 228));
        // With a null context the method returns before the clear, so any previous names are kept.
        if (context == null) {
            return;
        }
        agentClassNames.clear();
        try {
            String path = SdkFacade.sharedInstance().readSetting(StringDecryptor.decrypt2(new byte[]{}, 231));

            Logger.log(XorDecoder.decode(new byte[]{}, 208), StringDecryptor.decrypt2(new byte[]{}, 153) + path);
            List<String> allXML = ConfigReader.listEntries(context, path);
            Logger.log(XorDecoder.decode(new byte[]{}, 136), StringDecryptor.decrypt2(new byte[]{}, 203) + allXML);
            // A null or empty listing leaves the list empty, because it was cleared above.
            if (allXML != null && allXML.size() != 0) {
                for (String xml : allXML) {
                    DocumentBuilder dombuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                    // Each entry is turned into bytes with the platform default charset before
                    // parsing.
                    ByteArrayInputStream inputStream = new ByteArrayInputStream(xml.getBytes());
                    // A parse failure jumps straight to the catch, so later entries are skipped
                    // while names already added stay in the list.
                    Document document = dombuilder.parse(inputStream);
                    Element root = document.getDocumentElement();
                    if (root != null) {
                        Logger.log(XorDecoder.decode(new byte[]{}, 228), XorDecoder.decode(new byte[]{}, 19));
                        Element item = (Element) root.getElementsByTagName(XorDecoder.decode(new byte[]{}, 244)).item(0);
                        if (item != null) {
                            agentClassNames.add(item.getTextContent());
                            Logger.log(StringDecryptor.decrypt2(new byte[]{}, 207), XorDecoder.decode(new byte[]{}, 43) + item.getTextContent());
                        }
                    }

                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } finally {
            Logger.log(XorDecoder.decode(new byte[]{}, 74), StringDecryptor.decrypt2(new byte[]{}, 205));
        }

    }

    /** 把请求结果（结果码与数据，JSON）交给游戏 */
    public static void sendToGame(String method, RequestData data) {
        // Passes a fresh map to data.setData, then sends that map as one JSON object string to the
        // Unity object SDKManager with method as the message name; a null data throws
        // NullPointerException here.
        HashMap<String, String> result = new HashMap<String, String>();
        data.setData(result);
        UnityPlayer.UnitySendMessage("SDKManager", method, new JSONObject(result).toString());
    }

    /**
     * Each lifecycle method forwards to every registered agent in registration order; an agent
     * registered later misses the events that came before.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (SocialAgent agent : agents) {
            agent.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnConfigurationChanged(Activity activity, Configuration newConfig) {
        for (SocialAgent agent : agents) {
            agent.onConfigurationChanged(activity, newConfig);
        }
    }

    /**
     * init runs before forwarding, so agents whose initAgent completes during init receive this
     * onCreate; an agent that completes later misses it.
     */
    public void activityOnCreate(Activity activity) {
        init();
        for (SocialAgent agent : agents) {
            agent.onCreate(activity);
        }
    }

    public void activityonStart(Activity activity) {
        for (SocialAgent agent : agents) {
            agent.onStart(activity);
        }
    }

    public void activityOnRestart(Activity activity) {
        for (SocialAgent agent : agents) {
            agent.onRestart(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (SocialAgent agent : agents) {
            agent.onResume(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (SocialAgent agent : agents) {
            agent.onPause(activity);
        }
    }

    public void activityOnStop(Activity activity) {
        for (SocialAgent agent : agents) {
            agent.onStop(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (SocialAgent agent : agents) {
            agent.onDestroy(activity);
        }
    }

    public void activityOnNewIntent(Activity activity, Intent intent) {
        for (SocialAgent agent : agents) {
            agent.onNewIntent(activity, intent);
        }
    }

    public void activityOnSaveInstanceState(Activity activity, Bundle outState) {
        for (SocialAgent agent : agents) {
            agent.onSaveInstanceState(activity, outState);
        }
    }

    /**
     * Nothing is sent to the game when no agent has this type. Otherwise the result goes to
     * sendToGame with callback as the Unity method name and callbackId added as a string.
     */
    public void askPeopleForSomething(final int callbackId, String[] permissions, final String callback, String title, int agentType) {
        SocialAgent agent = getInstance().getAgent(agentType);
        if (agent != null) {
            agent.requestPermission(callbackId, permissions, callback, title, new ResultCallback() {
                @Override
                public void onResult(RequestData data) {
                    sendToGame(callback, data.put("callbackId", String.valueOf(callbackId)));
                }
            });
        }
    }

    /**
     * Returns a new map filled through setData, or null when no agent matches or the agent returns
     * null.
     */
    public HashMap<String, String> getLoginResult(int agentType) {
        SocialAgent agent = getInstance().getAgent(agentType);
        if (agent != null) {
            RequestData data = agent.fetchLoginResult();
            if (data != null) {
                HashMap<String, String> result = new HashMap<String, String>();
                data.setData(result);
                return result;
            }
        }
        return null;
    }

    /**
     * Same pattern as getLoginResult, but using fetchUserInfo.
     */
    public HashMap<String, String> getUserInfo(int agentType) {
        SocialAgent agent = getInstance().getAgent(agentType);
        if (agent != null) {
            RequestData data = agent.fetchUserInfo();
            if (data != null) {
                HashMap<String, String> result = new HashMap<String, String>();
                data.setData(result);
                return result;
            }
        }
        return null;
    }

    /**
     * Returns false both when no agent of this type is registered and when the agent reports that
     * it is not initialised.
     */
    public boolean isInited(int agentType) {
        SocialAgent agent = getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isInited();
        }
        return false;
    }

    public boolean isSupportSocialAgent(int agentType) {
        SocialAgent agent = getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isSupported();
        }
        return false;
    }

    public boolean isLogined(int agentType) {
        SocialAgent agent = getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isLogined();
        }
        return false;
    }

    /**
     * Returns null while defaultAgentType is still 0 before init, or when no loaded agent has the
     * chosen type.
     */
    public SocialAgent getDefaultAgent() {
        return getAgent(defaultAgentType);
    }

    /**
     * Linear scan over agents; returns the first agent whose getType equals type, or null.
     */
    public SocialAgent getAgent(int type) {
        for (SocialAgent agent : agents) {
            if (agent.getType() == type) {
                return agent;
            }
        }
        return null;
    }

    /**
     * Posts a LoginTask; its result reaches the game as LoginCallBack, and nothing is sent when no
     * agent matches.
     */
    public void login(int agentType) {
        HandlerUtils.post(new LoginTask(this, agentType));
    }

    /**
     * Unlike the other login overloads, the caller's callback gets null when no agent matches, so
     * c must not be null in that case.
     */
    public void login(final int agentType, final ResultCallback c) {
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                final SocialAgent agent = getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.login(c);
                } else {
                    c.onResult(null);
                }
            }
        });
    }

    /**
     * status is passed on to loginWithType, and the result reaches the game as
     * LoginWithTypeCallBack.
     */
    public void login(final int agentType, final int status) {
        HandlerUtils.post(new LoginWithTypeTask(this, agentType, status));
    }

    public void share(HashMap<String, String> pre) {
        final HashMap<String, String> params = pre;
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                // Runs later on the HandlerUtils post; a null params or a missing required entry
                // ends the share without any callback.
                if (params == null || params.get(StringDecryptor.decrypt2(new byte[]{}, 177)) == null) {
                    return;
                }

                // Integer.parseInt throws NumberFormatException if this entry is missing or not a
                // decimal number.
                int agentType = Integer.parseInt(params.get(XorDecoder.decode(new byte[]{}, 3)));

                final SocialAgent agent = getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.share(params, new ResultCallback() {

                        @Override
                        public void onResult(RequestData data) {
                            // A null result is dropped; otherwise clearData runs before
                            // sendToGame, and the game receives ShareCallBack with whatever
                            // setData then writes.
                            if (data != null) {
                                data.clearData();
                                sendToGame("ShareCallBack", data);
                            }
                        }

                    });

                }
            }
        });
    }

    /**
     * Uses the same params checks and type parsing as share, but the agent's result is not passed
     * on, so the game gets no reply.
     */
    public void invite(final HashMap<String, String> params) {
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                if (params == null || params.get(StringDecryptor.decrypt2(new byte[]{}, 49)) == null) {
                    return;
                }

                int agentType = Integer.parseInt(params.get(XorDecoder.decode(new byte[]{}, 116)));

                final SocialAgent agent = getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.invite(params, new ResultCallback() {

                        @Override
                        public void onResult(RequestData data) {

                        }
                    });
                }
            }
        });
    }

    public void launchMiniProgram(int platformType, String userName, String path) {
        SocialAgent agent = getInstance().getAgent(platformType);
        if (agent != null) {
            agent.launchMiniProgram(userName, path);
        }
    }

    public void launchPage(final int platformType, String appLink, String h5Link) {
        // Only platform type 3 is handled; any other value does nothing.
        if (platformType == 3) {
            try {
                // getPackageInfo throws when the named package is not installed, which sends
                // control to the catch and opens the h5Link URI instead; a failure in
                // startActivity takes the same path.
                AdSdkManager.getInstance().getContext().getPackageManager().getPackageInfo(XorDecoder.decode(new byte[]{}, 15), 0);
                Context context = AdSdkManager.getInstance().getContext();
                Uri uri = Uri.parse(StringDecryptor.decrypt2(new byte[]{}, 12) + appLink);
                Intent intent = new Intent(XorDecoder.decode(new byte[]{}, 229), uri);
                context.startActivity(intent);
            } catch (Exception e) {
                Context context = AdSdkManager.getInstance().getContext();
                Uri uri = Uri.parse(StringDecryptor.decrypt2(new byte[]{}, 127) + h5Link);
                Intent intent = new Intent(XorDecoder.decode(new byte[]{}, 2), uri);
                context.startActivity(intent);
            }
        }
    }

    public void openWxCustomer(final String appCode, final String url, final ResultCallback c) {
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                // Always uses agent type 1; c receives null when no such agent is registered.
                final SocialAgent agent = getInstance().getAgent(1);
                if (agent != null) {
                    agent.openWxCustomer(appCode, url, c);
                } else {
                    c.onResult(null);
                }
            }
        });
    }

    public void registerWxConfigCallback(StringCallback c) {
        if (wxCallbacks == null) {
            wxCallbacks = new CopyOnWriteArrayList<>();
        }

        if (c == null) {
            return;
        }

        // A callback registered after a non-empty id has been stored is answered at once and not
        // queued; a null c returns only after the list has been created.
        if (!TextUtils.isEmpty(wxAppid)) {
            c.onResult(wxAppid);
            return;
        }

        wxCallbacks.add(c);
    }

    public void setUserInfo(int agentType, HashMap<String, String> info) {
        SocialAgent agent = getInstance().getAgent(agentType);
        if (agent != null) {
            agent.setUserInfo(info);
        }
    }

    /**
     * The id is stored before the flush, so later registrations see it; queued callbacks receive
     * it even when it is empty.
     */
    public void setWxAppid(String appId) {
        this.wxAppid = appId;
        flushWxCallbacks();
    }

    private void flushWxCallbacks() {
        synchronized (AgentManager.class) {
            if (wxCallbacks == null || wxCallbacks.size() == 0) {
                Logger.error(StringDecryptor.decrypt2(new byte[]{}, 154), StringDecryptor.decrypt2(new byte[]{}, 231));

                return;
            }

            // Iterates a snapshot of the CopyOnWriteArrayList, so removing each callback after it
            // runs does not disturb the loop.
            for (StringCallback c : wxCallbacks) {
                c.onResult(wxAppid);
                wxCallbacks.remove(c);
            }
        }
    }

    /**
     * Posts an UpdateUserInfoTask: status 0 selects updateUserInfo and any other value selects
     * updateUserInfoWithType, and both report as UpdateUserInfoCallBack.
     */
    public void updateUserInfo(int agentType, int updateType) {
        HandlerUtils.post(new UpdateUserInfoTask(this, agentType, updateType));
    }

    public void updateUserInfo(final int agentType, final ResultCallback c) {

        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.updateUserInfo(c);
                } else {
                    // Like login with a callback, a missing agent is reported as a null result, so
                    // c must be non-null.
                    c.onResult(null);
                }
            }
        });
    }

    /**
     * Does nothing when no agent of this type is registered; logout below behaves the same way.
     */
    public void openApplication(final int agentType) {
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                final SocialAgent agent = getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.openApp();
                }
            }
        });
    }

    public void logout(final int agentType) {
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                final SocialAgent agent = getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.logout();
                }
            }
        });
    }

    /**
     * Runs on the caller's thread, unlike invite; returns false for null params, a missing
     * required entry or no matching agent, and a non-numeric type throws NumberFormatException.
     */
    public Boolean inviteEnable(HashMap<String, String> params) {
        if (params == null || params.get(StringDecryptor.decrypt2(new byte[]{}, 146)) == null) {
            return false;
        }

        int agentType = Integer.parseInt(params.get(XorDecoder.decode(new byte[]{}, 236)));

        final SocialAgent agent = getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isInviteEnabled();
        }
        return false;
    }
}
