/*
 * When the AdData's remove listener fires, destroys the SDK ad and drops its renderer entry
 * through the owning host.
 */
package app.ads.mediation;

import ad.manager.AdData;

class ClickRemoveCallback implements AdData.RemoveListener {

    private final FeedLoadCallback owner;

    ClickRemoveCallback(FeedLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onRemove() {
        owner.host.destroyAd(owner.data);
    }
}
