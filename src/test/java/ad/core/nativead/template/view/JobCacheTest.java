/*
 * Robolectric tests for the JobCache square template. Each view is built from an AdData carrying
 * an id, a template type and a size value, on a fixed 480 by 800 screen. The tests check which
 * layout a template type selects, how applyLayoutParams keeps or shrinks the square, and that a
 * layout it cannot fill marks the ad failed.
 */
package ad.core.nativead.template.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import com.zentetor.lwxf.mi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

import ad.manager.AdData;
import app.core.ad.overlay.NativeAd;

/**
 * The square message template. Its window service name is a hidden literal, so initViews stops at
 * JobCache:144 before the screen size is read; the layout tests give the view a screen size of 480x800.
 */
@RunWith(RobolectricTestRunner.class)
public class JobCacheTest {
    private Activity activity;

    @Before
    public void setUp() {
        ShadowLog.setLoggable("", Log.ASSERT);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private JobCache view(String templateType, String size) {
        HashMap<String, String> params = new HashMap<>();
        params.put(AdData.KEY_ID, "4");
        params.put("templateType", templateType);
        params.put("", size);
        JobCache view = new JobCache(activity, new NativeAd(activity, new AdData(params)));
        // The size is set before any layout call, so every applyLayoutParams in these tests
        // measures against the same 480 by 800 screen.
        view.screenWidth = 480;
        view.screenHeight = 800;
        return view;
    }

    @Test
    public void templateChoice() {
        JobCache gifBorder = view("3", "100");
        // The throw is expected, but the layout resource is chosen before it happens, so
        // layoutResId can still be checked: type 3 picks lkh.
        assertThrows(NullPointerException.class, gifBorder::initViews);
        assertEquals(R.layout.lkh, gifBorder.layoutResId);

        JobCache unknown = view("9", "100");
        assertThrows(NullPointerException.class, unknown::initViews);
        // An unlisted type such as 9 falls back to template type 0 and layout nt2.
        assertEquals(0, unknown.templateType);
        assertEquals(R.layout.nt2, unknown.layoutResId);
    }

    /** The ad's width, left and top come from one hidden key today, so they share one value. */
    @Test
    public void aSquareKeepsItsPlaceOrShrinksAndCentresAboveTheScreensBottom() {
        JobCache fits = view("2", "300");
        fits.resolveLayoutRes();
        // Top 300 plus size 300 ends at 600, inside the 800 height, so width and margins all keep
        // 300 and applyLayoutParams returns true.
        assertTrue(fits.applyLayoutParams());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fits.getLayoutParams();
        assertEquals(300, params.width);
        assertEquals(300, params.leftMargin);
        // Layout reads the ad's stored value but leaves it as the original text.
        assertEquals("300", fits.adData.getString(""));

        JobCache below = view("2", "500");
        below.resolveLayoutRes();
        // Top 500 plus size 500 would end at 1000, past 800. The square therefore shrinks to 800 −
        // 500 = 300 on each side, keeps top 500, and is centred with left margin (480 − 300) / 2 =
        // 90.
        assertTrue(below.applyLayoutParams());
        params = (FrameLayout.LayoutParams) below.getLayoutParams();
        assertEquals(300, params.width);
        assertEquals(300, params.height);
        assertEquals(90, params.leftMargin);
        assertEquals(500, params.topMargin);
    }

    @Test
    public void aLayoutItCannotFillIsReported() {
        JobCache view = view("3", "100");
        view.resolveLayoutRes();
        // Type 3 selects a layout applyLayoutParams cannot fill: it returns false and marks the ad
        // failed instead of throwing.
        assertFalse(view.applyLayoutParams());
        assertEquals(AdData.STATE_FAILED, view.adData.getState());

        JobCache offScreen = view("2", "900");
        offScreen.resolveLayoutRes();
        // A top of 900 already lies below the 800 screen height, leaving no room to shrink into,
        // so this placement fails too.
        assertFalse(offScreen.applyLayoutParams());
        assertEquals(AdData.STATE_FAILED, offScreen.adData.getState());
    }
}
