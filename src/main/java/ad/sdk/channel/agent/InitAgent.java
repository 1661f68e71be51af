/*
 * Subclasses initialise a source from a SourceRequest and are given an InitCallback that declares
 * no methods. initialized starts false.
 */
package ad.sdk.channel.agent;

import adsdk.core.mediation.manager.SourceRequest;

/**
 * 渠道 SDK 的初始化。
 */
public abstract class InitAgent {
    public boolean initialized = false;

    /** 初始化完成的回调 */
    public interface InitCallback {
    }

    public abstract void init(SourceRequest request, InitCallback callback);
}
