/*
 * Builds the bottom native strip around a NativeAd that has a title, a call-to-action text and a
 * logo, then walks it through its calls in order. initViews fills the views and sizes the media
 * area, and applyLayoutParams sets the strip's height. setImageViewParams adds the cover image,
 * and bindView hands the strip to a host and starts its animation. A click on zze then closes it.
 * The AdData given to the NativeAd is shared state: closing writes STATE_CLOSED back into it.
 */
package app.ads.core.view.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.zentetor.lwxf.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

import ad.manager.AdData;
import app.asset.crypto.DpUtils.DimensionUtils;
import app.core.ad.overlay.NativeAd;
import app.testing.RecordingHost;

/** The bottom native strip. */
@RunWith(RobolectricTestRunner.class)
public class DensityUtilTest {

    @Test
    public void theStripShowsItsTextsAndImageThenCloses() {
        ShadowLog.setLoggable("", Log.ASSERT);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, String> params = new HashMap<>();
        params.put(AdData.KEY_ID, "3");
        AdData data = new AdData(params);
        NativeAd nativeAd = new NativeAd(activity, data);
        nativeAd.setTitle("Title");
        nativeAd.setCta("Open");
        nativeAd.setLogo(Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888));

        DensityUtil strip = new DensityUtil(activity, nativeAd);
        strip.initViews();
        assertEquals("Title", strip.titleView.getText().toString());
        assertEquals(View.INVISIBLE, strip.findViewById(R.id.kxb).getVisibility());
        assertNotNull(((ImageView) strip.findViewById(R.id.zze)).getDrawable());
        // The media area is as wide as 16:9 of the 100 dp height, in integer math; at 1 px per dp
        // that is 100 * 16 / 9 = 177.
        assertEquals(DimensionUtils.dpToPx(activity, 100) * 16 / 9, strip.mediaContainer.getLayoutParams().width);

        assertTrue(strip.applyLayoutParams());
        assertEquals(DimensionUtils.dpToPx(activity, 100), strip.getLayoutParams().height);
        // A 300x200 cover makes setImageViewParams put the s49 view into the media container and
        // give the action bar exactly one child.
        strip.setImageViewParams(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
        assertNotNull(strip.mediaContainer.findViewById(R.id.s49));
        assertEquals(1, strip.actionBar.getChildCount());

        RecordingHost host = new RecordingHost(activity);
        strip.bindView(host, "strip");
        assertSame(strip, host.hosted.get(0));
        assertTrue(strip.animator.isStarted());

        // The click releases the cover bitmap and closes the ad, which shows up on the shared
        // AdData.
        strip.findViewById(R.id.zze).performClick();
        assertNull(strip.coverBitmap);
        assertEquals(AdData.STATE_CLOSED, data.getState());
    }
}
