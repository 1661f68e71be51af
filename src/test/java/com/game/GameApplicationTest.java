/*
 * Checks the start-up that the test application performs: the AdSdkManager holder is started with
 * the application, the component registry has its provider factory, and the tracking context has
 * an app id. It then follows the holder's current activity and context through one activity's
 * lifecycle.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.xiaomi.onetrack.core.AppContext;

import app.cache.registry.ComponentRegistry;
import app.net.stats.report.AdSdkManager;

@RunWith(RobolectricTestRunner.class)
public class GameApplicationTest {

    @Test
    public void startFillsTheContextHolderAndFollowsTheCurrentActivity() {
        AdSdkManager holder = AdSdkManager.getInstance();
        assertTrue(holder.isStarted());
        assertSame(RuntimeEnvironment.getApplication(), holder.getApplication());
        assertNotNull(ComponentRegistry.providerFactory);
        assertEquals("31000000001", AppContext.getAppId());

        // Once an activity is set up, the holder reports it both as the current activity and as
        // its context.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertSame(controller.get(), AdSdkManager.getInstance().getCurrentActivity());
        assertSame(controller.get(), holder.getContext());

        // After that activity is destroyed, the holder's context falls back to the application.
        controller.pause().stop().destroy();
        assertSame(RuntimeEnvironment.getApplication(), holder.getContext());
    }
}
