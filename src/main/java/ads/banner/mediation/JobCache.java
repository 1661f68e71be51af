/*
 * Routes the lifecycle callbacks for one request. The init, start and destroy calls pass the
 * AdData to the SplashAd singleton, while the finish and reset calls act on the AdData itself.
 */
package ads.banner.mediation;

import ad.manager.AdData;
import ad.manager.ViewHost;
import ad.manager.TipManager;
import sdk.core.base.service.registry.lifecycle.LifecycleCallbacks;

/**
 * Forwards request lifecycle calls to the shared RequestRegistry
 */
public class JobCache implements LifecycleCallbacks {
    public void requestInit(AdData sdkCore) {
        SplashAd.getInstance().attach(sdkCore);
    }

    public void finishRequest(AdData sdkCore) {
        sdkCore.release();
    }

    public void resetRequest(AdData sdkCore) {
        // A null AdData is skipped, so reset tolerates a request that was never created. Otherwise
        // the request's message is logged after the reset.
        if (sdkCore != null) {
            sdkCore.reset();
            TipManager.instance().logMessage(sdkCore.getMessage());
        }
    }

    public void registerRequest(AdData sdkCore) {
        SplashAd.getInstance().destroy(sdkCore);
    }

    public void applyPayload(AdData sdkCore, ViewHost reportRecord) {
        SplashAd.getInstance().start(sdkCore, reportRecord);
    }

    public boolean isValid(String... strArr) {
        return true;
    }
}
