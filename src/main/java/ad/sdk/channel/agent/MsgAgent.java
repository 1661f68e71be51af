/*
 * All four message entry points call loadAd with the same record. None of them shows or sends
 * anything unless a subclass overrides it.
 */
package ad.sdk.channel.agent;

import ad.manager.AdData;

/**
 * 模板（消息）与原生信息流广告的渠道实现。
 */
public abstract class MsgAgent extends BaseAgent {

    public void loadMsg(AdData adData) {
        loadAd(adData);
    }

    public void handleMsg(AdData adData) {
        loadAd(adData);
    }

    public void sendMsg(AdData adData) {
        loadAd(adData);
    }

    public void postMsg(AdData adData) {
        loadAd(adData);
    }
}
