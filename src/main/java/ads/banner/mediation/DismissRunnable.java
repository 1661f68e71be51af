/*
 * Runs a template ad's dismissal later: it removes the owner's AdData from AdManager, then tells
 * that data it was dismissed.
 */
package ads.banner.mediation;

import adsdk.core.mediation.manager.AdManager;

/**
 * 广告dismiss
 */
public class DismissRunnable implements Runnable {

    public final AdInteractionListener owner;

    public DismissRunnable(AdInteractionListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AdManager.getInstance().removeSdkCore(owner.data);
        owner.data.onDismissed();
    }
}
