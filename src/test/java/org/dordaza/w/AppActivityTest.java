package org.dordaza.w;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals(tag) && item.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }

    private static int count(String tag, String msg) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals(tag) && item.msg.equals(msg)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void launchLogsChannelAndParsesTheVivoFlag() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class,
                new Intent().putExtra("fromPackage", "com.vivo.game")).setup().get();
        assertTrue(logged("unity", "fromPackage " + activity.getChannel()));
        assertEquals("-1", activity.IsOpenFromVivoCenter());

        activity.parseIntent(activity.getIntent());
        assertEquals("1", activity.IsOpenFromVivoCenter());
    }

    @Test
    public void newIntentSendsTheCallbackOnlyOnTheFirstChangeToOne() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        String message = "UnitySendMessage SDKManager.FromPackageCallBack()";

        controller.newIntent(new Intent().putExtra("fromPackage", "other"));
        assertEquals("0", activity.IsOpenFromVivoCenter());
        assertEquals(0, count("Unity", message));

        controller.newIntent(new Intent().putExtra("fromPackage", "com.vivo.game"));
        controller.newIntent(new Intent().putExtra("fromPackage", "com.vivo.game"));
        assertEquals("1", activity.IsOpenFromVivoCenter());
        assertEquals(1, count("Unity", message));
    }

    @Test
    public void showToastCancelsThePreviousOne() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        activity.ShowToast("first");
        Toast first = activity.toast;
        activity.ShowToast("second");

        assertTrue(shadowOf(first).isCancelled());
        assertEquals("second", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openVivoGameCenterStartsTheViewIntent() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        activity.OpenVivoGameCenter();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("vivogame", started.getData().getScheme());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
    }
}
