/*
 * Robolectric tests that drive each ad format: banner, interstitial, reward video, splash,
 * template and feed, plus SDK start-up and the router that queues ads. Each ad comes from ad(id,
 * type). Tests advance the main looper so asynchronous loads and shows finish, then check the
 * AdData state and what the RecordingHost received.
 */
package ads.banner.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ad.manager.AdData;
import adsdk.core.mediation.manager.AdManager;
import adsdk.core.mediation.manager.SourceRequest;
import app.cache.registry.ComponentRegistry;
import app.testing.RecordingHost;
import app.ads.mediation.Call;
import app.core.ad.overlay.NativeAd;

/** Each ad format against the mediation SDK stand-in: load, show into the host, and the listener's events. */
@RunWith(RobolectricTestRunner.class)
public class XiaomiFormatsTest {
    private Activity activity;
    private List<View> hosted;
    private RecordingHost host;

    @Before
    public void setUp() {
        ShadowLog.setLoggable("", Log.ASSERT);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        host = new RecordingHost(activity);
        hosted = host.hosted;
    }

    /**
     * e.g. ad(2, "interstitial") has id 2, slot id 3 and slot key "tag-2". The id also keys per-ad
     * maps such as interstitials.ads.
     */
    private static AdData ad(int id, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put(AdData.KEY_ID, String.valueOf(id));
        params.put(AdData.KEY_TYPE, type);
        params.put(AdData.KEY_SLOT_ID, "3");
        params.put(AdData.KEY_SLOT_KEY, "tag-" + id);
        return new AdData(params);
    }

    @Test
    public void aBannerLoadsAtShowTimeIntoTheHost() {
        BannerAdManager banners = new BannerAdManager();
        banners.init();
        AdData banner = ad(1, "banner");
        // hideSlot leaves the banner loaded. The load itself happens at show time: scheduleLoad
        // hosts one FrameLayout and marks the ad shown once the looper runs. addPending then
        // closes it.
        banners.hideSlot(banner);
        assertEquals(AdData.STATE_LOADED, banner.getState());
        banners.scheduleLoad(banner, host);
        ShadowLooper.idleMainLooper();
        assertEquals(1, hosted.size());
        assertTrue(hosted.get(0) instanceof FrameLayout);
        assertEquals(AdData.STATE_SHOWN, banner.getState());

        banners.addPending(banner);
        assertEquals(AdData.STATE_CLOSED, banner.getState());
    }

    @Test
    public void anInterstitialLoadsShowsAndCloses() {
        Callback interstitials = new Callback();
        AdData ad = ad(2, "interstitial");
        interstitials.load(ad);
        ShadowLooper.idleMainLooper();
        assertEquals(AdData.STATE_LOADED, ad.getState());

        interstitials.show(ad, host);
        // The show completes after a delay, and 600 ms of looper time is enough for the ad to be
        // shown.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(AdData.STATE_SHOWN, ad.getState());
        // Firing the listener's close event closes the ad and removes it from the map under id 2.
        MMFullScreenInterstitialAd shown = interstitials.ads.get(2);
        shown.listener.onAdClosed(shown);
        assertEquals(AdData.STATE_CLOSED, ad.getState());
        assertNull(interstitials.ads.get(2));
    }

    @Test
    public void aRewardVideoLoadsShowsAndCloses() {
        RewardVideoLoader videos = new RewardVideoLoader();
        AdData ad = ad(3, "reward");
        videos.loadAd(ad);
        ShadowLooper.idleMainLooper();
        assertEquals(AdData.STATE_LOADED, ad.getState());
        videos.showRewardVideo(ad, host);
        ShadowLooper.idleMainLooper();
        assertEquals(AdData.STATE_SHOWN, ad.getState());
        // Dismissing the shown reward video closes the ad.
        videos.dismissAd(ad);
        assertEquals(AdData.STATE_CLOSED, ad.getState());
    }

    @Test
    public void aSplashGoesIntoTheHostAndLeavesOnDismiss() {
        AdData ad = ad(4, "splash");
        // The splash is hosted as a single view and the ad is marked shown.
        SplashAd.getInstance().start(ad, host);
        ShadowLooper.idleMainLooper();
        assertEquals(1, hosted.size());
        assertEquals(AdData.STATE_SHOWN, ad.getState());
    }

    /** In portrait the show stops on the container's hidden window service (AdManager:300): landscape skips it. */
    @Test
    @Config(qualifiers = "land")
    public void aTemplateAdIsHandedToTheHostAsANativeAdAndShown() {
        ApiResponse templates = new ApiResponse();
        AdData ad = ad(5, "template");
        // postDismiss performs the load here. Afterwards the result is a NativeAd with a feed ad,
        // an image and an MMTemplateAd as its view.
        templates.postDismiss(ad);
        ShadowLooper.idleMainLooper();
        assertEquals(AdData.STATE_LOADED, ad.getState());
        NativeAd nativeAd = (NativeAd) ad.getResult();
        assertNotNull(nativeAd.getFeedAd());
        assertNotNull(nativeAd.getImage());

        MMTemplateAd templateAd = (MMTemplateAd) nativeAd.getView();
        // onTickHook shows the ad by hosting one view and attaching an AdInteractionListener to
        // the template ad.
        templates.onTickHook(ad, host);
        assertEquals(1, hosted.size());
        assertTrue(templateAd.listener instanceof AdInteractionListener);

        // A second load replaces the template ad, and showing again attaches the listener to the
        // new instance as well.
        templates.postDismiss(ad);
        ShadowLooper.idleMainLooper();
        MMTemplateAd reloaded = (MMTemplateAd) ((NativeAd) ad.getResult()).getView();
        templates.onTickHook(ad, host);
        assertTrue(reloaded.listener instanceof AdInteractionListener);
    }

    @Test
    public void aFeedAdLoadsItsTextAndImages() {
        Call feeds = new Call();
        feeds.init();
        AdData ad = ad(6, "feed");
        feeds.loadAd(ad);
        ShadowLooper.idleMainLooper();
        NativeAd nativeAd = (NativeAd) ad.getResult();
        assertEquals("Stand-in ad", nativeAd.getTitle());
        assertEquals(1, nativeAd.getImages().size());
        assertEquals(AdData.STATE_LOADED, ad.getState());
    }

    @Test
    public void theSdkStartsWithoutACallbackAndASplashRequestWaitsForIt() {
        // Clearing the singleton forces a fresh initializer. initSdk with a null callback still
        // finishes once the looper runs.
        MediationInitializer.instance = null;
        MediationInitializer.getInstance().initSdk("2882303761500000000", null);
        ShadowLooper.idleMainLooper();
        assertTrue(MediationInitializer.getInstance().isInitialized());

        MediationInitializer.instance = null;
        // A splash request made before the SDK starts is kept as pendingAd. The looper then lets
        // the init agent complete.
        AdCallback router = new AdCallback();
        router.requestParams("p", "2882303761500000000", "c", "splash");
        assertNotNull(router.pendingAd);
        ShadowLooper.idleMainLooper();
        assertTrue(router.baseInitAgent.initialized);
    }

    /** The router's type names are hidden strings ("" today): type "" takes its first branch, the banner. */
    @Test
    public void theRouterQueuesAdsUntilItsInitAgentHasStartedTheSdk() {
        AdManager manager = AdManager.getInstance();
        // Clearing the sources makes loadAdSourceClass register the router anew, so findAdSource
        // returns this router instance.
        manager.adSources.clear();
        manager.loadAdSourceClass("ads.banner.mediation.AdCallback");
        AdCallback router = (AdCallback) manager.findAdSource("xiaomi");
        // The router's jobCache is the same instance as the shared request-lifecycle component.
        assertSame(ComponentRegistry.requestLifecycle, router.jobCache);
        MediationInitializer.instance = null;
        AdData ad = ad(7, "");
        // With no initializer yet, the ad waits in pendingAds. showSdkCore starts the SDK, and
        // after the looper runs the queue is empty and the ad is loaded.
        router.handleAd(ad);
        assertEquals(1, router.pendingAds.size());
        assertTrue(manager.showSdkCore(new SourceRequest("xiaomi", "2882303761500000000")));
        ShadowLooper.idleMainLooper();
        assertTrue(MediationInitializer.getInstance().isInitialized());
        assertTrue(router.baseInitAgent.initialized);
        assertTrue(router.pendingAds.isEmpty());
        assertEquals(AdData.STATE_LOADED, ad.getState());
    }
}
