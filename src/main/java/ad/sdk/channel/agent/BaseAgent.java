/*
 * Every method here does nothing, so a subclass overrides only the hooks its source needs.
 */
package ad.sdk.channel.agent;

import ad.manager.AdData;

/**
 * 一个广告格式的渠道实现；加载超时时清理。
 */
public abstract class BaseAgent {

    public void loadAd(AdData adData) {
    }

    /** 取消该广告的加载超时 */
    public void clearTimeout(String key) {
    }

    public void clearTimeOutAd(AdData adData) {
    }
}
