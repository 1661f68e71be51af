package adsdk.core.mediation.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Log;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ad.manager.AdData;
import ads.banner.mediation.MediationInitializer;
import app.testing.RecordingHost;

/**
 * The setting and XML tag that name the ad sources are hidden strings ("" today): no source loads from assets
 * (and AdManager:189 logs through the hidden-separator crash of LogcatPrinter:51, caught there), so the Xiaomi
 * router is loaded through the manager's own class-loading method. The JSON key AdManager reads the id with is
 * hidden too, and the ad types the channel base dispatches on: a load reaches the source and ends failed.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private Activity activity;
    private AdManager manager;

    @Before
    public void setUp() {
        ShadowLog.setLoggable("", Log.ASSERT);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = AdManager.getInstance();
    }

    /** A load waits for the source's init agent, which the game starts with the source's app id. */
    @Test
    public void theGamesJsonLoadsAnAdThroughTheSourceOnceItsSdkIsStarted() {
        MediationInitializer.instance = null;
        manager.adSources.clear();
        manager.loadAdSourceClass("ads.banner.mediation.AdCallback");
        manager.loadAdSourceClass("java.lang.String");
        manager.reportSdkCore("{\"id\":\"42\",\"\":\"42\",\"source\":\"xiaomi\",\"type\":\"banner\"}");
        manager.reportSdkCore("{\"type\":\"banner\"}");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(AdData.STATE_LOADING, manager.getSdkCoreState(42));

        assertTrue(manager.showSdkCore(new SourceRequest("xiaomi", "2882303761500000000")));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(MediationInitializer.getInstance().isInitialized());
        AdData ad = manager.getSdkCore(42);
        assertNotNull(ad);
        assertEquals(AdData.STATE_FAILED, manager.getSdkCoreState(42));
        assertEquals(0, manager.getSdkCoreState(43));
        manager.onAdStatus("{\"\":\"42\"}", true, 0);
        assertEquals(AdData.STATE_SHOWN, manager.getSdkCoreState(42));
    }

    /** The show path hands the ad to its source as shown, not failed. */
    @Test
    public void aShowIsHandedToTheSourceAsShown() {
        manager.adSources.clear();
        manager.loadAdSourceClass("ads.banner.mediation.AdCallback");
        manager.reportSdkCore("{\"id\":\"44\",\"\":\"44\",\"source\":\"xiaomi\",\"type\":\"banner\"}");
        AdData ad = manager.getSdkCore(44);
        assertTrue(manager.showSdkCoreInternal(ad, new RecordingHost(activity)));
        assertEquals(AdData.STATE_SHOWN, ad.getState());
    }

    /** The entry separator is a hidden string (""): every character is an entry, and the first names no ad. */
    @Test
    public void aLoadWhoseFirstEntryNamesNoKnownAdIsDropped() {
        manager.loadAdSource("{\"\":\"99\"}");
        assertEquals(0, manager.getSdkCoreState(99));
    }

    /** The window service's name is a hidden string ("" today): building the containers stops at AdManager:300. */
    @Test
    public void containersStopAtTheHiddenWindowServiceName() {
        assertThrows(NullPointerException.class, () -> manager.getContainer("banner"));
    }

}
