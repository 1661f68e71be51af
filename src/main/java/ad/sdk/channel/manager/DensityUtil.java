/*
 * Routes ad requests for one channel to per-type agents that subclasses assign to the public agent
 * fields: banner, interstitial, reward video, splash, message and init. loadAD holds requests back
 * while the init agent reports not initialized, re-checking every 2 seconds, or delays them by
 * delayLoadAdTime seconds, then hands them to dispatchAgent. dispatchAgent, openAD, closeAD and
 * clearTimeOutAd turn AdData.getType() into a branch index in two steps: the string hash picks a
 * candidate case, equals confirms it, and anything else becomes -1. An index of -1 reports failure
 * through adData.onFail. A matching type whose agent field is null is dropped without any
 * callback.
 */
package ad.sdk.channel.manager;

import adsdk.core.mediation.manager.SourceRequest;
import ad.manager.ViewHost;
import ad.manager.AdData;
import android.app.Activity;
import android.app.Application;
import android.content.Context;

import ad.sdk.channel.agent.BannerAgent;
import ad.sdk.channel.agent.BaseAgent;
import ad.sdk.channel.agent.InitAgent;
import ad.sdk.channel.agent.InterstitialAgent;
import ad.sdk.channel.agent.MsgAgent;
import ad.sdk.channel.agent.RewardVideoAgent;
import ad.sdk.channel.agent.SplashAgent;
import app.core.ad.overlay.NativeAd;
import app.asset.crypto.HandlerUtils;
import app.log.internal.core.util.Logger;
import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;

public abstract class DensityUtil {

    /**
     * Set during field initialisation, so a subclass override of getLogTag runs before the
     * subclass's own fields and constructor body are set; the override must not depend on them.
     */
    public String TAG = getLogTag();

    public abstract String getName();

    /**
     * The default reports success without doing any work.
     */
    public boolean init(Activity activity) { return true; }          //子类可复写该方法

    public abstract void checkAD(AdData adData);

    public void applicationAttachBaseContext(Application application, Context context) {} //子类可复写该方法

    public void applicationOnCreate(Application application) {} //子类可复写该方法

    /**
     * Measured in seconds, since loadAD multiplies it by 1000; 0 means requests are dispatched at
     * once.
     */
    private int delayLoadAdTime = 0;

    public BannerAgent baseBannerAgent;          //各渠道Banner实现

    public InterstitialAgent baseIntersitialAgent;    //各渠道Intersitial实现

    public RewardVideoAgent baseRewardVideoAgent;    //各渠道RewardVideo实现

    public SplashAgent baseSplashAgent;

    public MsgAgent baseMsgAgent;                //各渠道消息实现


    public InitAgent baseInitAgent;               //各广告商初始化

    public String getLogTag() {
        // Uses DensityUtil.class rather than the runtime class, so every subclass that does not
        // override this logs under the same tag.
        return DensityUtil.class.getSimpleName();
    }

    /**
     * Starts channel initialisation only when an init agent exists and its initialized flag is
     * still false. Without an init agent nothing happens here, and loadAD then never waits. The
     * callback passed in is empty, so the result is seen only through the initialized flag that
     * loadAD polls.
     */
    public void loadAdSource(final SourceRequest costUtil) {
        if (baseInitAgent != null) {
            if (!baseInitAgent.initialized) {
                baseInitAgent.init(costUtil, new InitAgent.InitCallback() {});
            }
        }
    }

    public void loadAD(final AdData adData) {
        Logger.d(TAG, XorDecoder.decode(new byte[]{}, 206) + adData.getType());
        // Copied into a final local so the anonymous Runnable can capture it.
        final String key = adData.getType();
        //未初始化完成则延后重新加载, 设置了延时则延后分发
        if (baseInitAgent != null && !baseInitAgent.initialized || delayLoadAdTime != 0){
            Logger.d(TAG, adData.getName() + XorDecoder.decode(new byte[]{}, 200) + adData.getType());
            // The not-initialized case reposts loadAD itself, so the check repeats every 2 seconds
            // with no limit here until the flag turns true. The delay case calls dispatchAgent
            // directly, so it does not wait again.
            HandlerUtils.postDelayed((baseInitAgent != null && !baseInitAgent.initialized) ? new Runnable() {
                @Override
                public void run() {
                    loadAD(adData);
                }
            } : new Runnable() {
                @Override
                public void run() {
                    dispatchAgent(key, adData);
                }
            }, (baseInitAgent != null && !baseInitAgent.initialized) ? 2000: delayLoadAdTime * 1000);
            return;
        }
        dispatchAgent(key, adData);
    }

    /**
     * Reached only once initialisation and any delay are out of the way, and it runs no checks of
     * its own. The first switch maps the type string to an index from 0 to 10; the second calls
     * the agent method for that index.
     */
    private void dispatchAgent(String key, AdData adData) {
        int index;
        //按广告类型取分支序号
        switch (key.hashCode()) {
            case -1643404568:
                index = key.equals(StringDecryptor.decrypt(new byte[]{}, 163)) ? 0 : -1;
                break;
            case -1396342996:
                index = key.equals(StringDecryptor.decrypt(new byte[]{}, 196)) ? 1 : -1;
                break;
            case -985760068:
                index = key.equals(StringDecryptor.decrypt(new byte[]{}, 126)) ? 2 : -1;
                break;
            case -895866265:
                index = key.equals(StringDecryptor.decrypt(new byte[]{}, 207)) ? 3 : -1;
                break;
            case 108417:
                index = key.equals(XorDecoder.decode(new byte[]{}, 110)) ? 4 : -1;
                break;
            case 3091780:
                index = key.equals(XorDecoder.decode(new byte[]{}, 182)) ? 5 : -1;
                break;
            case 3226745:
                index = key.equals(XorDecoder.decode(new byte[]{}, 164)) ? 6 : -1;
                break;
            case 112202875:
                index = key.equals(XorDecoder.decode(new byte[]{}, 49)) ? 7 : -1;
                break;
            case 115328330:
                index = key.equals(StringDecryptor.decrypt(new byte[]{}, 52)) ? 8 : -1;
                break;
            case 433879839:
                index = key.equals(StringDecryptor.decrypt(new byte[]{}, 60)) ? 9 : -1;
                break;
            case 797318756:
                index = key.equals(XorDecoder.decode(new byte[]{}, 246)) ? 10 : -1;
                break;
            default:
                index = -1;
                break;
        }
        // Six of the eleven indices go to baseMsgAgent, each through a different method: loadAd,
        // loadMsg, handleMsg, postMsg, and sendMsg, which serves both 6 and 10. Index 9 uses the
        // interstitial agent's secondary load path instead of loadAd.
        switch (index) {
            case 0: {          //消息
                if (baseMsgAgent != null) baseMsgAgent.loadAd(adData);
                break;
            }
            case 1: {          //Banner
                if (baseBannerAgent != null) baseBannerAgent.loadAd(adData);
                break;
            }
            case 2: {          //插屏
                if (baseIntersitialAgent != null) baseIntersitialAgent.loadAd(adData);
                break;
            }
            case 3: {
                if (baseSplashAgent != null) baseSplashAgent.loadAd(adData);
                break;
            }
            case 4: {          //消息
                if (baseMsgAgent != null) baseMsgAgent.loadMsg(adData);
                break;
            }
            case 5: {          //消息
                if (baseMsgAgent != null) baseMsgAgent.handleMsg(adData);
                break;
            }
            case 6:
            case 10: {          //消息
                if (baseMsgAgent != null) baseMsgAgent.sendMsg(adData);
                break;
            }
            case 7: {          //视频
                if (baseRewardVideoAgent != null) baseRewardVideoAgent.loadAd(adData);
                break;
            }
            case 8: {          //消息
                if (baseMsgAgent != null) baseMsgAgent.postMsg(adData);
                break;
            }
            case 9: {          //插屏
                if (baseIntersitialAgent != null) baseIntersitialAgent.loadSecondaryAd(adData);
                break;
            }
            default: {
                // An unrecognised type fails at once with an empty first argument, rather than
                // being dropped like a type whose agent is missing.
                adData.onFail("", XorDecoder.decode(new byte[]{}, 77));
                break;
            }
        }
    }

    /**
     * Shows an ad that an earlier dispatch loaded, using a smaller set of six types. Only the
     * banner and splash agents receive the ViewHost; interstitial and reward video show without
     * it.
     */
    public void openAD(final AdData adData, final ViewHost adCallBacks) {
        Logger.d(TAG, StringDecryptor.decrypt(new byte[]{}, 88) + adData.getType());
        String key = adData.getType();
        int index;
        //按广告类型取分支序号
        switch (key.hashCode()) {
            case -1643404568:
                index = key.equals(XorDecoder.decode(new byte[]{}, 166)) ? 0 : -1;
                break;
            case -1396342996:
                index = key.equals(StringDecryptor.decrypt(new byte[]{}, 62)) ? 1 : -1;
                break;
            case -985760068:
                index = key.equals(XorDecoder.decode(new byte[]{}, 186)) ? 2 : -1;
                break;
            case -895866265:
                index = key.equals(XorDecoder.decode(new byte[]{}, 165)) ? 3 : -1;
                break;
            case 112202875:
                index = key.equals(StringDecryptor.decrypt(new byte[]{}, 228)) ? 4 : -1;
                break;
            case 433879839:
                index = key.equals(StringDecryptor.decrypt(new byte[]{}, 241)) ? 5 : -1;
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            // This type is matched on purpose but does nothing, so it neither shows anything nor
            // reaches onFail.
            case 0: {          //不处理
                break;
            }
            case 1: {          //Banner
                if (baseBannerAgent != null) baseBannerAgent.showAd(adData, adCallBacks);
                break;
            }
            case 2: {          //插屏
                if (baseIntersitialAgent != null) baseIntersitialAgent.showAd(adData);
                break;
            }
            case 3: {
                if (baseSplashAgent != null) baseSplashAgent.showAd(adData, adCallBacks);
                break;
            }
            case 4: {          //视频
                if (baseRewardVideoAgent != null) baseRewardVideoAgent.showAd(adData);
                break;
            }
            case 5: {          //插屏
                if (baseIntersitialAgent != null) baseIntersitialAgent.showSecondaryAd(adData);
                break;
            }
            default: {
                adData.onFail("", XorDecoder.decode(new byte[]{}, 114));
                break;
            }
        }
    }

    /**
     * Closes a shown ad using five types. Each is matched by the same hash that openAD uses for
     * its Banner, interstitial, splash, video and secondary interstitial branches.
     */
    public void closeAD(final AdData adData) {

        Logger.d(TAG, XorDecoder.decode(new byte[]{}, 172) + adData.getType());
        String key = adData.getType();
        int index;
        //按广告类型取分支序号
        switch (key.hashCode()) {
            case -1396342996:
                index = key.equals(StringDecryptor.decrypt(new byte[]{}, 15)) ? 0 : -1;
                break;
            case -985760068:
                index = key.equals(StringDecryptor.decrypt(new byte[]{}, 21)) ? 1 : -1;
                break;
            case -895866265:
                index = key.equals(StringDecryptor.decrypt(new byte[]{}, 0)) ? 2 : -1;
                break;
            case 112202875:
                index = key.equals(StringDecryptor.decrypt(new byte[]{}, 71)) ? 3 : -1;
                break;
            case 433879839:
                index = key.equals(StringDecryptor.decrypt(new byte[]{}, 192)) ? 4 : -1;
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            case 0: {          //Banner
                if (baseBannerAgent != null) baseBannerAgent.closeAd(adData);
                break; }
            case 1: {          //插屏
                if (baseIntersitialAgent != null) baseIntersitialAgent.closeAd(adData);
                break;
            }
            case 2: {
                // The splash agent's close takes no AdData, unlike the other agents.
                if (baseSplashAgent != null) baseSplashAgent.closeAd();
                break;
            }
            case 3: {          //视频
                if (baseRewardVideoAgent != null) baseRewardVideoAgent.closeAd(adData);
                break;
            }
            case 4: {          //插屏
                if (baseIntersitialAgent != null) baseIntersitialAgent.closeSecondaryAd(adData);
                break;
            }
            default: {
                adData.onFail("", XorDecoder.decode(new byte[]{}, 94));
                break;
            }
        }
    }

    /**
     * Covers the widest set of types, 13 in all. Each branch only chooses which agent is
     * responsible, and both cleanup calls below then run on that one agent.
     */
    public void clearTimeOutAd(final AdData adData) {
        Logger.d(TAG, StringDecryptor.decrypt(new byte[]{}, 108) + adData.getType());
        String key = adData.getType();
        int index;
        //按广告类型取分支序号
        switch (key.hashCode()) {
            case -2143881299:
                index = key.equals(XorDecoder.decode(new byte[]{}, 154)) ? 0 : -1;
                break;
            case -1733298371:
                index = key.equals(StringDecryptor.decrypt(new byte[]{}, 62)) ? 1 : -1;
                break;
            case -1396342996:
                index = key.equals(XorDecoder.decode(new byte[]{}, 19)) ? 2 : -1;
                break;
            case -985760068:
                index = key.equals(StringDecryptor.decrypt(new byte[]{}, 232)) ? 3 : -1;
                break;
            case -895866265:
                index = key.equals(StringDecryptor.decrypt(new byte[]{}, 112)) ? 4 : -1;
                break;
            case 108417:
                index = key.equals(StringDecryptor.decrypt(new byte[]{}, 56)) ? 5 : -1;
                break;
            case 3091780:
                index = key.equals(XorDecoder.decode(new byte[]{}, 68)) ? 6 : -1;
                break;
            case 3226745:
                index = key.equals(StringDecryptor.decrypt(new byte[]{}, 255)) ? 7 : -1;
                break;
            case 112202875:
                index = key.equals(XorDecoder.decode(new byte[]{}, 225)) ? 8 : -1;
                break;
            case 115328330:
                index = key.equals(StringDecryptor.decrypt(new byte[]{}, 178)) ? 9 : -1;
                break;
            case 433879839:
                index = key.equals(StringDecryptor.decrypt(new byte[]{}, 133)) ? 10 : -1;
                break;
            case 797318756:
                index = key.equals(XorDecoder.decode(new byte[]{}, 139)) ? 11 : -1;
                break;
            case 2027751386:
                index = key.equals(StringDecryptor.decrypt(new byte[]{}, 46)) ? 12 : -1;
                break;
            default:
                index = -1;
                break;
        }
        BaseAgent agent;
        switch (index) {
            case 0:
            case 1:
            case 5:
            case 6:
            case 7:
            case 9:
            case 11:
            case 12: {          //消息
                agent = baseMsgAgent;
                break;
            }
            case 2: {          //Banner
                agent = baseBannerAgent;
                break; }
            case 3:
            case 10: {          //插屏
                agent = baseIntersitialAgent;
                break;
            }
            case 4: {          //开屏
                agent = baseSplashAgent;
                break;
            }
            case 8: {          //视频
                agent = baseRewardVideoAgent;
                break;
            }
            default: {
                // Returns right after reporting failure, so no timeout is cleared for an unknown
                // type.
                adData.onFail("", StringDecryptor.decrypt(new byte[]{}, 73));
                return;
            }
        }
        // A known type with no agent returns silently, with no onFail.
        if (agent == null) return;
        // Clears the timer registered under the ad's timeout key first, then lets the agent do its
        // own cleanup of the timed-out ad.
        agent.clearTimeout(adData.getTimeoutKey());
        agent.clearTimeOutAd(adData);
    }

    /**
     * Does nothing here and has no caller in this class; a subclass must override it to combine
     * loading and showing.
     */
    public void loadAndShowAD(final AdData adData) {
    }

    public NativeAd getNativeAd(AdData adData) {
        // Always null by default, so callers must handle null for channels that do not override
        // it.
        return null;
    }   //有需要原生广告的, 就把该方法复写了

    public void openSplash(String adv, String cpp, String media, String openBack) {
        if (baseSplashAgent != null) {
            // Hands the init agent to the splash agent before opening, so the splash path can use
            // the same init state that loadAD waits on.
            baseSplashAgent.initAgent = baseInitAgent;
            baseSplashAgent.openSplash(adv, cpp, media, openBack);
        } else {
            // Without a splash agent the request is only logged; no callback reaches the caller.
            Logger.e(TAG, XorDecoder.decode(new byte[]{}, 36));
        }
    }

    /**
     * The lifecycle hooks below are empty by default and exist for subclasses to override.
     */
    public void onResume() {}

    public void onPause() {}

    public void onDestroy() {}

    /**
     * Returns false unless a subclass overrides it.
     */
    public boolean onBackPressed() { return false; }

    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }

    /**
     * Affects only later loadAD calls; runnables already posted keep the delay they were given. A
     * value of 0 turns the delay off.
     */
    public void setDelayLoadAdTime(int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }
}
