/*
 * Exercises the deep-link and lifecycle handling around the game activity under Robolectric.
 * Launching and tearing down AppActivity must move its lifecycle and log hub events. A new intent
 * to it copies its extras and URI query into the global deep-link params, while intents for other
 * activities or without extras leave those params empty. An ad-flag notification shows a queued
 * tip as a toast only when the flag is true. The params live in the process-wide GlobalSettings
 * singleton, so each test starts by replacing them.
 */
package app.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.Lifecycle;

import org.dordaza.w.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import ad.manager.TipManager;

@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleHelperTest {

    /**
     * GlobalSettings outlives a single test, so without a fresh map the params written by the
     * deep-link test would break the empty-params assertion in another test.
     */
    @Before
    public void forgetParams() {
        GlobalSettings.getInstance().setDeeplinkParams(new HashMap<>());
    }

    /**
     * The component class is what separates links aimed at AppActivity from links aimed at any
     * other activity in the tests below.
     */
    private static Intent to(Class<?> target) {
        return new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), target));
    }

    @Test
    public void theGameActivityDrivesTheLifecycleAndTheHub() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        assertEquals(Lifecycle.State.RESUMED, controller.get().getLifecycle().getCurrentState());
        // Counting exactly one resume line checks that setup() drives onResume once, not twice.
        assertEquals(1, ShadowLog.getLogsForTag("LifecycleHub").stream()
                .filter(item -> item.msg.equals("activityOnResume AppActivity")).count());
        controller.pause().stop().destroy();
        assertEquals(Lifecycle.State.DESTROYED, controller.get().getLifecycle().getCurrentState());
        assertTrue(ShadowLog.getLogsForTag("LifecycleHub").stream()
                .anyMatch(item -> item.msg.equals("activityOnDestroy AppActivity")));
    }

    @Test
    public void deepLinksToTheLaunchActivityKeepExtrasAndQuery() {
        Intent link = to(AppActivity.class).putExtra("from", "push").putExtra("level", 7)
                .setData(Uri.parse("game://open?room=12"));
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // newIntent delivers the link to an activity that is already running, and that path must
        // fill the params.
        controller.newIntent(link);

        HashMap<String, String> params = GlobalSettings.getInstance().getDeeplinkParams();
        assertEquals("push", params.get("from"));
        // The int extra 7 comes back as the string "7" and the query pair room=12 as "12", so
        // extras and query parameters end up in one string map.
        assertEquals("7", params.get("level"));
        assertEquals("12", params.get("room"));
    }

    @Test
    public void otherActivitiesAndLinksWithoutExtrasAreIgnored() {
        // The helper is built with a lambda that returns null, so only the filtering inside
        // handleDeeplink is under test.
        ActivityLifecycleHelper helper = new ActivityLifecycleHelper(() -> null);
        // The first intent targets plain Activity, and the second targets AppActivity but carries
        // only data and no extras; neither may add anything to the map.
        helper.handleDeeplink(to(Activity.class).putExtra("from", "push"));
        helper.handleDeeplink(to(AppActivity.class).setData(Uri.parse("game://open?room=12")));
        assertTrue(GlobalSettings.getInstance().getDeeplinkParams().isEmpty());
    }

    @Test
    public void theAdFlagShowsAPendingTipWhenAdsMayShow() {
        Robolectric.buildActivity(AppActivity.class).setup();
        TipManager.instance().logMessage("reward ready");
        // A false flag must leave the queued message unshown; the later true flag must show it as
        // a toast.
        AdFlagController.getInstance().notifyListener(false);
        assertNull(ShadowToast.getLatestToast());
        AdFlagController.getInstance().notifyListener(true);
        assertEquals("reward ready", ShadowToast.getTextOfLatestToast());
    }
}
