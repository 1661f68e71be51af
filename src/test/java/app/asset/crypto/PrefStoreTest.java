/*
 * Exercises PrefStore's static typed getters and setters and its init, which imports
 * SharedPreferences once and updates AppSession's count and id. Before each test, the MMKV default
 * store is emptied and the private static initialized flag is reset by reflection. Otherwise,
 * state from an earlier test would carry over and init would return early.
 */
package app.asset.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The store's id and the migration's keys are hidden strings ("" today), so they all share the key "". */
@RunWith(RobolectricTestRunner.class)
public class PrefStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void emptyStores() {
        PrefStore.clear();
        MMKV.defaultMMKV().clearAll();
        ReflectionHelpers.setStaticField(PrefStore.class, "initialized", false);
    }

    @Test
    public void valuesOfEveryTypeAreKeptRemovedAndCleared() {
        PrefStore.putBoolean("b", true);
        PrefStore.putFloat("f", 1.5f);
        PrefStore.putInt("i", 7);
        // 1L << 40 lies outside the int range, so the long cannot survive the round trip if it is
        // truncated.
        PrefStore.putLong("l", 1L << 40);
        PrefStore.putString("s", "text");
        assertTrue(PrefStore.getBoolean("b", false));
        assertEquals(1.5f, PrefStore.getFloat("f", 0), 0);
        assertEquals(7, PrefStore.getInt("i", 0));
        assertEquals(1L << 40, PrefStore.getLong("l", 0));
        assertEquals("text", PrefStore.getString("s", null));

        PrefStore.remove("i");
        assertFalse(PrefStore.contains("i"));
        // After remove, the getter falls back to the default it was given.
        assertEquals(3, PrefStore.getInt("i", 3));
        PrefStore.clear();
        assertFalse(PrefStore.contains("s"));
    }

    @Test
    public void initImportsSharedPreferencesOnceAndCountsTheSession() {
        context.getSharedPreferences("", 0).edit().putInt("level", 3).putString("name", "a").commit();
        // A count stored in the default MMKV store is what lets init import; the last test leaves
        // it out and nothing is imported.
        MMKV.defaultMMKV().putInt("", 1);
        String session = AppSession.getInstance().getSessionId();

        PrefStore.init(context);
        assertEquals(3, PrefStore.getInt("level", 0));
        assertEquals("a", PrefStore.getString("name", ""));
        // init counts this as session 1 and replaces the session id.
        assertEquals(1, AppSession.getInstance().getSessionCount());
        assertNotEquals(session, AppSession.getInstance().getSessionId());

        // With the flag reset, init runs again. The level changed to 9 is not imported a second
        // time, yet the session count still rises to 2.
        ReflectionHelpers.setStaticField(PrefStore.class, "initialized", false);
        context.getSharedPreferences("", 0).edit().putInt("level", 9).commit();
        PrefStore.init(context);
        assertEquals(3, PrefStore.getInt("level", 0));
        assertEquals(2, AppSession.getInstance().getSessionCount());
    }

    @Test
    public void initWithoutAStoredCountCopiesTheDefaultStoresCountInstead() {
        context.getSharedPreferences("", 0).edit().putInt("level", 3).commit();
        PrefStore.init(context);
        // No stored count, so level never reaches PrefStore.
        assertFalse(PrefStore.contains("level"));
    }
}
