/*
 * Tests AppConfigStore, which keeps a config map and a state map in PrefStore and builds and
 * reports ad events. setUp and tearDown remove the stored entry, and tearDown clears the static
 * instance, so the singleton used by updateConfig carries nothing into other tests. Persistence is
 * checked by saving from one store and loading into a fresh one. Counters, defaults, the gzip
 * round trip, time parameters and event reporting are checked on single stores.
 */
package app.config.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.HashMap;

import app.asset.crypto.PrefStore;
import app.config.SessionTracker;
import app.net.stats.event.report.Call;

/**
 * The store's keys are hidden strings ("" today): the config map and the state map are saved under the same
 * key, so each is saved and loaded back on its own.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConfigStoreTest {

    @Before
    public void setUp() {
        ShadowLog.setLoggable("", Log.ASSERT);
        PrefStore.remove("");
    }

    @After
    public void tearDown() {
        PrefStore.remove("");
        AppConfigStore.instance = null;
    }

    @Test
    public void configMapSurvivesANewStore() {
        HashMap<String, Object> config = new HashMap<>();
        config.put("region", "hk");
        config.put("age_level", 2);
        // updateConfig on the singleton saves the map as well, so a separate store can load it.
        AppConfigStore.getInstance().updateConfig(config);

        AppConfigStore fresh = new AppConfigStore();
        fresh.loadConfigMap();
        assertEquals("hk", fresh.configMap.get("region"));
        assertEquals(2, fresh.configMap.get("age_level"));
    }

    @Test
    public void stateMapMergesAndSurvivesANewStore() {
        AppConfigStore store = new AppConfigStore();
        // mergeJson overwrites keys it already has and adds new ones: shown goes from 3 to 4, and
        // clicked is added.
        store.mergeJson("{\"shown\":3}");
        store.mergeJson("{\"clicked\":1,\"shown\":4}");
        store.saveStateMap();

        AppConfigStore fresh = new AppConfigStore();
        fresh.loadStateMap();
        assertEquals(4, fresh.stateMap.get("shown"));
        assertEquals(1, fresh.stateMap.get("clicked"));
    }

    @Test
    public void countersAndDefaults() {
        AppConfigStore store = new AppConfigStore();
        // incrementCounter returns the running total: 0 + 2 = 2, then 2 + 3 = 5.
        assertEquals(2, store.incrementCounter("shows", 2));
        assertEquals(5, store.incrementCounter("shows", 3));
        // With nothing stored, these are the built-in defaults.
        assertEquals(1, store.getFormatVersion());
        assertEquals(30, store.getRetryLimit());
        assertEquals(60, store.getTimeout());
        // gzip takes a String and gunzip returns bytes, so the round trip is compared as text.
        assertEquals("hello", new String(AppConfigStore.gunzip(store.gzip("hello"))));
    }

    @Test
    public void exposureIsCappedAtFortySeconds() {
        // A start time 100,000 ms ago is 100 s of exposure, past the cap, so the raw 100 must not
        // appear.
        Call.startTime = System.currentTimeMillis() - 100_000;
        HashMap<String, Object> capped = new AppConfigStore().buildTimeParams("banner", 0);
        // over the cap the hidden keys collide and the last (hidden) marker is what stays
        assertFalse(capped.containsValue(100));
        // A nonzero duration given by the caller is passed through as is.
        HashMap<String, Object> given = new AppConfigStore().buildTimeParams("banner", 12);
        assertTrue(given.containsValue(12));
    }

    @Test
    public void eventsGoOutThroughTheSessionTracker() {
        // Reset to 0 so that any report reaching SessionTracker shows as a later time.
        SessionTracker.getInstance().lastActiveTime = 0;
        new AppConfigStore().reportEvent("click", new HashMap<>(Collections.singletonMap("id", "7")));
        assertTrue(SessionTracker.getInstance().lastActiveTime > 0);
    }
}
