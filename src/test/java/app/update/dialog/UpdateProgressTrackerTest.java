/*
 * Drives the update prompt under Robolectric. Each test builds a Profile whose title carries the
 * update kind, shows it through UpdateDialogHelper, then inspects the latest dialog, the Settings2
 * object and the shared AppConfig flag. Downloads are served by a LoopbackServer. The main looper
 * is idled by hand so that posted work runs.
 */
package app.update.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentetor.lwxf.mi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import app.config.remote2.AppConfig;
import app.profile.model.Profile;
import app.testing.LoopbackServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateProgressTrackerTest {
    private Activity activity;
    private Settings2 settings;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        settings = new Settings2();
        settings.alias = "game";
        // AppConfig is a singleton that outlives each test, so the flag is reset here; a true
        // value can then only come from the test's own run.
        AppConfig.getInstance().setFlag(false);
    }

    /**
     * The title string picks the kind of update ("0", "1" and "2" in these tests). Idling the main
     * looper lets posted show calls run before the latest dialog is read, and that dialog is null
     * when nothing was shown.
     */
    private Dialog prompt(String flag, String apkUrl) {
        Profile info = new Profile.Builder().setTitle(flag).build();
        info.setPath("fixes and new levels");
        new UpdateDialogHelper(info, apkUrl).show(activity, settings);
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void noUpdateMarksTheCheckDone() {
        assertNull(prompt("0", null));
        assertTrue(AppConfig.getInstance().flag);
    }

    @Test
    public void optionalUpdateDownloadsAndLaterClosesThePrompt() throws Exception {
        try (LoopbackServer server = new LoopbackServer().answer("/game.apk", 200, "APK")) {
            Dialog dialog = prompt("1", server.url("/game.apk"));
            assertEquals("fixes and new levels", ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());
            TextView update = dialog.findViewById(R.id.tv_left_btn);
            update.performClick();
            // The download finishes off the main thread. Polling up to 100 times at 20 ms (about 2
            // seconds) while idling the looper lets the result land; the button's tag holds the
            // saved file path once the download is done.
            for (int i = 0; i < 100 && update.getTag() == null; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(new File((String) update.getTag()).exists());
            assertTrue(settings.active);
            assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.tv_bar)).getProgress());
            dialog.findViewById(R.id.tv_right_btn).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(dialog.isShowing());
            assertTrue(AppConfig.getInstance().flag);
        }
    }

    @Test
    public void forcedUpdateExitLeavesTheGame() {
        // Nothing serves port 9 on loopback here, so no download can succeed; this test only needs
        // the exit button.
        Dialog dialog = prompt("2", "http://127.0.0.1:9/none.apk");
        dialog.findViewById(R.id.tv_right_btn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUpdateThatIsNotReadyIsTriedAgainLater() {
        // A null profile and a null URL stand for an update that is not yet known.
        new UpdateDialogHelper(null, null).show(activity, settings);
        ShadowLooper.idleMainLooper();
        // After two seconds of looper time there is still no dialog, but a task is still
        // scheduled, which is the later retry.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(ShadowLooper.shadowMainLooper().getNextScheduledTaskTime().isZero());
    }
}
