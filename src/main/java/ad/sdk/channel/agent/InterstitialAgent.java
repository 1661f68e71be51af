/*
 * The secondary interstitial calls forward to the same loadAd, showAd and closeAd. Both kinds
 * behave alike unless a subclass overrides the secondary methods.
 */
package ad.sdk.channel.agent;

import ad.manager.AdData;

/**
 * 插屏广告的渠道实现（另有第二种插屏）。
 */
public abstract class InterstitialAgent extends BaseAgent {

    public abstract void showAd(AdData adData);

    public abstract void closeAd(AdData adData);

    public void loadSecondaryAd(AdData adData) {
        loadAd(adData);
    }

    public void showSecondaryAd(AdData adData) {
        showAd(adData);
    }

    public void closeSecondaryAd(AdData adData) {
        closeAd(adData);
    }
}
