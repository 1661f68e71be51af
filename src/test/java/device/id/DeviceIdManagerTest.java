package device.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import app.config.store.AppConfigStore;

/** The store keys and the id pattern are hidden strings ("" today): any non-empty id counts as valid. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdManagerTest {

    @Test
    public void aValidIdGivesItsNameBasedUuid() {
        DeviceIdManager ids = new DeviceIdManager();
        ids.updateId("oaid-123");
        assertEquals(UUID.nameUUIDFromBytes("oaid-123".getBytes()).toString(), ids.uuid);
        assertEquals(Base64.encodeToString(ids.rawId.getBytes(), Base64.NO_WRAP), ids.getDeviceId());
    }

    @Test
    public void withoutAnIdOnlyTheTimerMakesOne() {
        DeviceIdManager ids = new DeviceIdManager();
        ids.retryCount = 1;
        ids.refreshId("", false);
        assertFalse(ids.isValidId(ids.uuid));

        ids.refreshId("", true);
        assertTrue(ids.isValidId(ids.uuid));
    }

    /** The store key is hidden (""), so the config is held in memory only: a saved one would be read as the id. */
    @Test
    public void aLoadedAdConfigLetsTheFallbackRunOutsideTheTimer() {
        AppConfigStore.getInstance().configMap.put("region", "cn");
        try {
            DeviceIdManager ids = new DeviceIdManager();
            ids.retryCount = 1;
            ids.refreshId("", false);
            assertTrue(ids.isValidId(ids.uuid));
        } finally {
            AppConfigStore.getInstance().configMap.clear();
        }
    }
}
