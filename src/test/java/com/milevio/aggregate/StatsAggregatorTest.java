package com.milevio.aggregate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evtelin.Tracker;

import app.asset.crypto.AppSession;
import app.log.internal.core.base.Singleton;
import device.id.DeviceIdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.stream.Collectors;

import app.testing.RecordingBridge;

/**
 * The setting that names the adapters' asset folder and the XML tag holding a class name are hidden strings
 * ("" today): loading from assets finds no adapter, so the two adapters of this tree are loaded through the
 * aggregator's own class-loading method.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsAggregatorTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static StatsAggregator withAdapters() {
        StatsAggregator aggregator = new StatsAggregator();
        for (String adapter : new String[]{"com.fensaria.pf.UmengAdapter", "com.lanrator.TrackingAdapter", "java.lang.String"}) {
            ReflectionHelpers.callInstanceMethod(aggregator, "loadModule",
                    ReflectionHelpers.ClassParameter.from(String.class, adapter),
                    ReflectionHelpers.ClassParameter.from(android.content.Context.class, RuntimeEnvironment.getApplication()));
        }
        return aggregator;
    }

    @Test
    public void theAssetsNameNoAdapterAndAnEventReachesBothLoadedOnes() {
        StatsAggregator fromAssets = new StatsAggregator();
        fromAssets.applicationAttachBaseContext(app, app);
        fromAssets.startLevel("1-1");
        assertTrue(logs("UMGameAgent").isEmpty());

        StatsAggregator aggregator = withAdapters();
        aggregator.startLevel("1-1");
        assertEquals("[startLevel 1-1]", logs("UMGameAgent").toString());
        assertTrue(logs("TrackingReport").contains("level 0 1-1 "));
    }

    @Test
    public void theGamesEventsReachTheAdaptersAndTheBehaviourBridges() {
        List<String> behaviour = RecordingBridge.install();
        StatsAggregator aggregator = withAdapters();
        Singleton.Registry.instances.put(StatsAggregator.class, aggregator);
        try {
            Tracker.sendEventWithParams("buy_skin", java.util.Collections.singletonMap("skin", 3));
            assertTrue(logs("TrackingReport").contains("event buy_skin {skin=3}"));
            assertTrue(logs("MobclickAgent").stream().anyMatch(msg -> msg.startsWith("onEventObject buy_skin")));
            assertEquals("buy_skin {skin=3}", behaviour.get(0));
        } finally {
            Singleton.Registry.instances.remove(StatsAggregator.class);
        }
    }

    /** The first-launch flag and both event names are hidden strings ("" today). */
    @Test
    public void initSendsTheFirstLaunchEventOnceAndTheStartEventEachTime() {
        // a device id made meanwhile would be saved under the same hidden key as the first-launch flag
        DeviceIdManager.instance = null;
        List<String> behaviour = RecordingBridge.install();
        new StatsAggregator().init(app);
        assertEquals(2, behaviour.size());
        StatsAggregator later = new StatsAggregator();
        later.init(app);
        later.init(app);
        assertEquals(3, behaviour.size());
    }

    /** The event prefix and the map keys are hidden strings (""): every named event is prefixed and the keys meet. */
    @Test
    public void aPrefixedEventCapsTheSessionCountAt40() {
        int count = AppSession.getInstance().getSessionCount();
        ReflectionHelpers.setField(AppSession.getInstance(), "sessionCount", 41);
        try {
            withAdapters().event(app, "level_up");
            assertTrue(logs("TrackingReport").contains("event level_up {=40}"));
        } finally {
            ReflectionHelpers.setField(AppSession.getInstance(), "sessionCount", count);
        }
    }
}
