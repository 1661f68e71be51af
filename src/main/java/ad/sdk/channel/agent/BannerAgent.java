/*
 * Banner agents must implement showing into a ViewHost and closing; loading and timeout hooks stay
 * BaseAgent no-ops.
 */
package ad.sdk.channel.agent;

import ad.manager.AdData;
import ad.manager.ViewHost;

/**
 * 横幅广告的渠道实现。
 */
public abstract class BannerAgent extends BaseAgent {

    public abstract void showAd(AdData adData, ViewHost host);

    public abstract void closeAd(AdData adData);
}
