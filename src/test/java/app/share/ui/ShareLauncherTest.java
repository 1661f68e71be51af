/*
 * Checks ShareLauncher: open starts WebViewActivity from an application context with
 * FLAG_ACTIVITY_NEW_TASK, and that page loads the given link, while openPage given an application
 * context starts nothing.
 */
package app.share.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.webshell.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ShareLauncherTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void openShowsTheLinkInTheWebViewActivity() {
        ShareLauncher.getInstance().open(app, "https://example.com/notice");
        // Idling the main looper runs any work that open posted there before the started intent is
        // read.
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // Starting an activity from a non-activity context needs the new-task flag, and the mask
        // checks that flag alone.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // Building the activity from the captured intent shows that the link reaches its WebView.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("https://example.com/notice", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void openPageNeedsAnActivity() {
        ShareLauncher.getInstance().openPage(app, "https://example.com", "title", "data");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
