/*
 * Tests the tracking cache's background pieces. A connectivity broadcast to NetworkReceiver starts
 * the RetryScheduler and queues messages 0, 1 and 2. An upload broadcast queues message 0 on the
 * UploadManager's scheduler. Saving an event leaves the files folder as it was.
 */
package com.xiaomi.onetrack.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CacheJobsTest {

    /**
     * The work runs off the test thread and posts back, so this polls up to 100 times at 20 ms
     * while idling the main looper. On time-out it returns quietly, and the asserts after it
     * report the failure.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aConnectivityChangeStartsTheSchedulerAndQueuesEveryPriority() throws Exception {
        RetryScheduler scheduler = new RetryScheduler(Looper.getMainLooper());
        new NetworkReceiver(scheduler).onReceive(RuntimeEnvironment.getApplication(), new Intent());
        // Waits for the last priority and the running flag together.
        waitFor(() -> scheduler.hasMessages(2) && RetryScheduler.getRunning(scheduler).get());
        assertTrue(RetryScheduler.getRunning(scheduler).get());
        assertTrue(scheduler.hasMessages(0) && scheduler.hasMessages(1) && scheduler.hasMessages(2));
    }

    /** The two upload actions are hidden strings ("" today): a broadcast of "" is both of them. */
    @Test
    public void anUploadBroadcastQueuesTheUpload() throws Exception {
        EventCache.init(RuntimeEnvironment.getApplication());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(""));
        // Reads the manager's private handler field to see what the broadcast queued.
        RetryScheduler scheduler = ReflectionHelpers.getField(UploadManager.getInstance(), "handler");
        waitFor(() -> scheduler.hasMessages(0));
        assertTrue(scheduler.hasMessages(0));
    }

    /** The journal's folder and file names are hidden strings ("" today): the path is the files folder itself. */
    @Test
    public void theJournalStopsAtTheHiddenFileName() {
        java.io.File files = RuntimeEnvironment.getApplication().getFilesDir();
        // The folder is listed before and after the save, so any file the save created would show
        // up as a difference.
        String before = java.util.Arrays.toString(files.list());
        EventCache2.saveEvent("a", "b");
        assertTrue(files.isDirectory());
        assertEquals(before, java.util.Arrays.toString(files.list()));
    }
}
