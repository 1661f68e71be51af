package app.device.info;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The layout name is a hidden string ("" today): getIdentifier gives 0, so the dialog is built without its layout.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoDialogTest {

    @Test
    public void aMissingLayoutLeavesTheDialogWithoutViews() {
        assertNull(new PromoDialog(RuntimeEnvironment.getApplication()).closeButton);
    }
}
