package app.compat.display.screen.cutout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The four brand names, the vendor classes and the window service's name are hidden strings ("" today):
 * every brand gets the default handler, the vendor readers find no cutout, and the inset rectangle stops
 * where the window service is looked up.
 */
@RunWith(RobolectricTestRunner.class)
public class StringDecoderTest {

    @Test
    public void everyBrandGetsTheDefaultHandlerWithoutACutout() throws Exception {
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "huawei");
        AdCallback handler = StringDecoder.INSTANCE.getAdCallback();
        assertEquals(AdCallback.class, handler.getClass());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(handler.hasFeature(activity));
        assertFalse(new CutoutRectReader().hasFeature(activity));
        assertFalse(new Call().hasFeature(activity));
        assertThrows(NullPointerException.class, () -> handler.getCutoutRect(activity));
    }
}
