package app.device.info;

import static org.junit.Assert.assertThrows;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The layout name is a hidden string ("" today): getIdentifier gives 0, which passes the "!= -1" check at
 * PromoDialog:76, and inflating layout 0 stops the dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoDialogTest {

    @Test
    public void theHiddenLayoutNameStopsTheDialog() {
        assertThrows(Resources.NotFoundException.class, () -> new PromoDialog(RuntimeEnvironment.getApplication()));
    }
}
