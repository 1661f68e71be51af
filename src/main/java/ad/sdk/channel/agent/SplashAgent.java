/*
 * Splash agents show into a ViewHost, close without taking a record, and open a splash from four
 * strings. initAgent is a public slot for an initializer.
 */
package ad.sdk.channel.agent;

import ad.manager.AdData;
import ad.manager.ViewHost;

/**
 * 开屏广告的渠道实现。
 */
public abstract class SplashAgent extends BaseAgent {
    public InitAgent initAgent;

    public abstract void showAd(AdData adData, ViewHost host);

    public abstract void closeAd();

    public abstract void openSplash(String adv, String cpp, String media, String openBack);
}
