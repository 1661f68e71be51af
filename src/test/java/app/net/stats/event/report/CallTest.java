/*
 * Checks the static Call helper. Its funnel stage only moves forward and records the start time on
 * its first move. report and post events reach the behaviour tracker's bridges. A request passes
 * on the body of a 200 reply and an empty string for any other status. The last test checks the
 * send and cache flags of an ApiResponse built through its Builder.
 */
package app.net.stats.event.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import app.testing.LoopbackServer;
import app.testing.RecordingBridge;

@RunWith(RobolectricTestRunner.class)
public class CallTest {

    /** The stage event names are hidden strings ("" today), so the funnel posts no event; its order still holds. */
    @Test
    public void stagesOnlyMoveForwardAndTheFirstOneStartsTheClock() {
        // Stage and start time are static, so they are first reset to the unset values -1 and 0.
        Call.stage = -1;
        Call.startTime = 0;
        Call.setStage(2);
        long start = Call.getStartTime();
        assertTrue(start > 0);
        // Moving back from stage 2 to stage 1 is ignored, while stage 4 is accepted and keeps the
        // start time taken at the first stage.
        Call.setStage(1);
        assertEquals(2, Call.stage);
        Call.setStage(4);
        assertEquals(4, Call.stage);
        assertEquals(start, Call.getStartTime());
    }

    @Test
    public void reportsReachTheAnalyticsFanOut() {
        // install clears events recorded by earlier tests and returns the live list.
        List<String> events = RecordingBridge.install();
        Call.report("level_up");
        Call.post("pay", Collections.singletonMap("amount", "6"));

        // report with a single name sends that name both as the event and as a parameter keyed by
        // itself.
        assertEquals("level_up {level_up=level_up}", events.get(0));
        assertEquals("pay {amount=6}", events.get(1));
    }

    @Test
    public void requestHandsTheBodyOfA200AndEmptyOtherwise() throws Exception {
        // Two paths share one loopback server, /ok answering 200 and /gone answering 404. The
        // callback is asynchronous, so results go through a blocking queue polled with a timeout.
        try (LoopbackServer server = new LoopbackServer().answer("/ok", 200, "hello").answer("/gone", 404, "nope")) {
            BlockingQueue<String> results = new ArrayBlockingQueue<>(2);
            Call.request(server.url("/ok"), results::add);
            assertEquals("hello", results.poll(5, TimeUnit.SECONDS));
            Call.request(server.url("/gone"), results::add);
            assertEquals("", results.poll(5, TimeUnit.SECONDS));
        }
    }

    @Test
    public void sendOptions() {
        // A default build is not sent and is cached; setForced(true) makes it sent, and
        // disableCache turns caching off.
        ApiResponse plain = new ApiResponse.Builder().build();
        assertEquals(false, plain.isSent());
        assertEquals(true, plain.isCached());
        ApiResponse forced = new ApiResponse.Builder().setForced(true).disableRetry().disableCache().build();
        assertEquals(true, forced.isSent());
        assertEquals(false, forced.isCached());
    }
}
