/*
 * Reward video agents must implement show and close; load stays the BaseAgent no-op unless
 * overridden.
 */
package ad.sdk.channel.agent;

import ad.manager.AdData;

/**
 * 激励视频的渠道实现。
 */
public abstract class RewardVideoAgent extends BaseAgent {

    public abstract void showAd(AdData adData);

    public abstract void closeAd(AdData adData);
}
