/*
 * Hands FeedLoadCallback one MMFeedAd that has no icon and an empty image list, and checks that
 * the load is recorded as failed on the AdData given to the callback.
 */
package app.ads.mediation;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import ad.manager.AdData;

@RunWith(RobolectricTestRunner.class)
public class FeedLoadCallbackTest {

    @Test
    public void aFeedAdWithoutIconImagesOrVideoIsReportedFailed() {
        ShadowLog.setLoggable("", Log.ASSERT);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, String> params = new HashMap<>();
        params.put(AdData.KEY_ID, "6");
        AdData data = new AdData(params);
        // Only the icon and the image list are overridden; every other getter comes from an
        // MMFeedAd built on an empty MMAdConfig.
        MMFeedAd bare = new MMFeedAd(new MMAdConfig()) {
            @Override
            public MMAdImage getIcon() {
                return null;
            }

            @Override
            public List<MMAdImage> getImageList() {
                return Collections.emptyList();
            }
        };
        // onFeedAdLoaded is called directly with a one-element list. The state is written before
        // it returns, so no looper idling is needed.
        new FeedLoadCallback(new Call(), data, activity).onFeedAdLoaded(Collections.singletonList(bare));
        assertEquals(AdData.STATE_FAILED, data.getState());
    }
}
