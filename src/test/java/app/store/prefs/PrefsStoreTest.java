/*
 * Checks PrefsStore's typed prefs, keyed by number. Ints read back only under the key they were
 * written with and default to 0. Byte arrays are stored in PrefStore as lowercase hex, read back
 * as bytes, and come back empty when absent.
 */
package app.store.prefs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.asset.crypto.PrefStore;

/** The prefs keys are hidden strings ("" today), so each kind of value is written and read back on its own. */
@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {

    @After
    public void tearDown() {
        // Removes the stored value so that the next test starts without it.
        PrefStore.remove("");
    }

    @Test
    public void intPrefsRoundTripForTheirKeysOnly() {
        PrefsStore.putIntPref(23, 5);
        assertEquals(5, PrefsStore.getIntPref(23));
        // An unset int key reads 0, and writing key 7 leaves key 23 at 5.
        assertEquals(0, PrefsStore.getIntPref(7));
        PrefsStore.putIntPref(7, 9);
        assertEquals(5, PrefsStore.getIntPref(23));
    }

    @Test
    public void bytePrefsAreKeptAsHex() {
        PrefsStore.putBytesPref(19, new byte[]{1, -2, 16});
        // Bytes 1, -2 and 16 become 01, fe and 10: each byte is written as two lowercase hex
        // digits, with negative bytes taken as their unsigned value.
        assertEquals("01fe10", PrefStore.getString("", null));
        assertArrayEquals(new byte[]{1, -2, 16}, PrefsStore.getBytesPref(24));
        // A key with nothing stored reads back as an empty array rather than null.
        assertArrayEquals(new byte[0], PrefsStore.getBytesPref(3));
    }
}
