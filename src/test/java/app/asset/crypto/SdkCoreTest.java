/*
 * Checks SdkCore's static helpers against Robolectric's application and a real activity: decimal
 * division rounded to a scale, resource lookup by name and type, meta-data lookup, immersive
 * window flags, and the phone-state permission check.
 */
package app.asset.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import com.zentetor.lwxf.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkCoreTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void utilities() {
        // divide rounds half up: 2/3 becomes 0.67, and 0.125 becomes 0.13, not the half-even 0.12.
        assertEquals(0.67, SdkCore.divide(2, 3, 2), 0);
        assertEquals(0.13, SdkCore.divide(0.125, 1, 2), 0);
        assertEquals(R.string.app_name, SdkCore.getResourceId(app, "app_name", "string"));
        // A null context yields 0, the id that also means not found, instead of throwing.
        assertEquals(0, SdkCore.getResourceId(null, "app_name", "string"));
        // A missing meta-data key gives an empty string, not null.
        assertEquals("", SdkCore.getMetaData(app, "missing"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkCore.applyImmersiveFlags(activity);
        assertEquals(0x1706, activity.getWindow().getDecorView().getSystemUiVisibility());
    }

    @Test
    public void phoneStatePermission() {
        // Robolectric grants no runtime permissions by default, so the check stays false until the
        // shadow application is granted READ_PHONE_STATE.
        assertFalse(SdkCore.hasPhoneStatePermission(app));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertTrue(SdkCore.hasPhoneStatePermission(app));
    }
}
