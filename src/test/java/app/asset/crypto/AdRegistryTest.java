/*
 * Compares AdRegistry's screen and device queries with what Robolectric reports. For an activity,
 * the screen size and the safe insets equal the decor view's visible display frame, and no cutout
 * is found. For the bare application, the width is 0 and both ids come back as empty strings.
 */
package app.asset.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdRegistryTest {

    @Test
    public void screenSizeAndSafeAreaOfAnActivityAreItsVisibleFrame() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Rect frame = new Rect();
        // The expected frame is read the same way at run time, so the test holds for whatever
        // screen qualifiers Robolectric runs with.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        SizePair size = AdRegistry.getScreenSize(activity);
        assertEquals(frame.width(), size.getWidth());
        assertEquals(frame.height(), size.height());
        assertFalse(AdRegistry.hasCutout(activity));
        assertEquals(frame, AdRegistry.getSafeInsets(activity));
    }

    /** The window service's name is a hidden string ("" today), so without an activity the size stays 0x0. */
    @Test
    public void screenSizeWithoutAnActivityAndIdsPastApi28() {
        assertEquals(0, AdRegistry.getScreenSize(RuntimeEnvironment.getApplication()).width());
        // The ids are asserted as empty strings, not null.
        assertEquals("", AdRegistry.getDeviceId(RuntimeEnvironment.getApplication()));
        assertEquals("", AdRegistry.getSubscriberId(RuntimeEnvironment.getApplication()));
    }
}
