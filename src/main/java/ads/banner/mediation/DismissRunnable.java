package ads.banner.mediation;

import ads.core.ad.data.AdManager;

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
        AdManager.getInstance().removeAd(owner.data.getAdKey());
        owner.data.onDismissed();
    }
}
