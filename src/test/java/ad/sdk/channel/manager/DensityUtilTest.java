/*
 * Checks that DensityUtil's delayed load waits out its delay on the main looper. An anonymous
 * source with a no-op checkAD gets a delay of 2, and the ad's state is read before and after the
 * delay.
 */
package ad.sdk.channel.manager;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import ad.manager.AdData;

/** The ad type names are hidden strings ("" today): a dispatched load of type "" ends failed. */
@RunWith(RobolectricTestRunner.class)
public class DensityUtilTest {

    @Test
    public void aDelayedLoadIsDispatchedOnceTheDelayIsOver() {
        DensityUtil source = new DensityUtil() {
            @Override
            public String getName() {
                return "test";
            }

            @Override
            public void checkAD(AdData adData) {
            }
        };
        source.setDelayLoadAdTime(2);
        HashMap<String, String> params = new HashMap<>();
        params.put(AdData.KEY_ID, "5");
        AdData ad = new AdData(params);
        source.loadAD(ad);
        // After 1 s the ad is untouched. Another 2 s brings the clock to 3 s, past the delay, and
        // the dispatched load leaves the ad failed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(AdData.STATE_NONE, ad.getState());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(AdData.STATE_FAILED, ad.getState());
    }
}
