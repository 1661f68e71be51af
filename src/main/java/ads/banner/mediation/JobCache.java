package ads.banner.mediation;

import ads.core.job.request.SdkCore;
import ads.core.job.request.ReportRecord;
import ad.manager.TipManager;

/**
 * Forwards request lifecycle calls to the shared RequestRegistry
 */
public class JobCache {
    public void requestInit(SdkCore sdkCore) {
        RequestRegistry.getInstance().attach(sdkCore);
    }

    public void finishRequest(SdkCore sdkCore) {
        sdkCore.release();
    }

    public void resetRequest(SdkCore sdkCore) {
        if (sdkCore != null) {
            sdkCore.reset();
            TipManager.instance().logMessage(sdkCore.getMessage());
        }
    }

    public void registerRequest(SdkCore sdkCore) {
        RequestRegistry.getInstance().onRecycled(sdkCore);
    }

    public void applyPayload(SdkCore sdkCore, ReportRecord reportRecord) {
        RequestRegistry.getInstance().start(sdkCore, reportRecord);
    }

    public boolean isValid(String... strArr) {
        return true;
    }
}
