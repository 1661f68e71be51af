package device.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import app.net.stats.report.AdSdkManager;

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
    public void withoutAnIdOnlyTheTimerOrAnAdConfigMakesOne() {
        DeviceIdManager ids = new DeviceIdManager();
        ids.retryCount = 1;
        ids.refreshId("", false);
        assertFalse(ids.isValidId(ids.uuid));

        ids.refreshId("", true);
        assertTrue(ids.isValidId(ids.uuid));

        AdSdkManager.getInstance().adConfig = new Object();
        try {
            DeviceIdManager other = new DeviceIdManager();
            other.retryCount = 1;
            other.refreshId("", false);
        } finally {
            AdSdkManager.getInstance().adConfig = null;
        }
    }
}
