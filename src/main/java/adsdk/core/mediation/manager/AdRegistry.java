/*
 * One shared registry that maps request ids to SdkFacade objects, with each method synchronized on
 * the instance. startSdk registers a facade under its config's id. showSdkCore succeeds only for a
 * registered id and marks the record SHOWN. Close, remove and fail each drop the entry, and close
 * also marks the facade's config CLOSED.
 */
package adsdk.core.mediation.manager;

import android.util.SparseArray;

import ad.manager.AdData;
import ad.manager.ViewHost;
import app.log.internal.core.util.Logger;
import app.sdk.core.SdkFacade;

/**
 * 模板（门面）广告的登记：按请求 id 保存其门面，供展示、关闭与移除。
 */
public class AdRegistry {
    private static final String TAG = "AdRegistry";
    private static final AdRegistry instance = new AdRegistry();

    private final SparseArray<SdkFacade> facades = new SparseArray<>();
    public String serverUrl;

    public static AdRegistry getInstance() {
        return instance;
    }

    public synchronized boolean startSdk(SdkFacade facade, ViewHost host) {
        if (facade == null || facade.getConfig() == null) {
            return false;
        }
        // A second facade with the same id replaces the first.
        facades.put(facade.getConfig().getId(), facade);
        return true;
    }

    public synchronized SdkFacade getSdkFacade(int id) {
        return facades.get(id);
    }

    public synchronized boolean canShow(AdData core) {
        // A null record or an unregistered id gives false, which makes showSdkCore return false
        // without changing state.
        return core != null && facades.get(core.getId()) != null;
    }

    public synchronized boolean showSdkCore(AdData core, ViewHost host) {
        if (!canShow(core)) {
            return false;
        }
        core.markShown();
        return true;
    }

    public synchronized void onSdkCoreClose(int id) {
        SdkFacade facade = facades.get(id);
        if (facade != null) {
            // Only a registered id reaches the config; an unknown id is ignored.
            facade.getConfig().markClosed();
            facades.remove(id);
        }
    }

    public synchronized void onSdkCoreRemoved(int id) {
        facades.remove(id);
    }

    public synchronized void onSdkCoreFail(int id, SdkFacade fail) {
        facades.remove(id);
        Logger.log(TAG, "failed " + id);
    }

    public void setServerUrl(String url) {
        this.serverUrl = url;
    }
}
