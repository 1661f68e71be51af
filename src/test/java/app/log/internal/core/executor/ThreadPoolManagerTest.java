/*
 * Checks the shared ThreadPoolManager. postDelayed runs a task on a thread other than the
 * caller's, and no sooner than its delay. dispatch runs a Task between its listener's onStart and
 * onFinish calls, while type code 3 runs nothing. Both tests wait on latches with a five second
 * limit, since the work happens on pool threads.
 */
package app.log.internal.core.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ThreadPoolManagerTest {

    @Test
    public void postDelayedRunsOnAPoolThreadAfterTheDelay() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // A one-element array lets the lambda hand its thread back to the test; the latch await
        // makes that write visible to the test thread.
        Thread[] ranOn = new Thread[1];
        long start = System.nanoTime();
        ThreadPoolManager.getInstance().postDelayed(() -> {
            ranOn[0] = Thread.currentThread();
            done.countDown();
        }, 200);

        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Elapsed time is measured with nanoTime from before posting, so any run earlier than the
        // 200 ms delay fails here.
        assertTrue(TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start) >= 200);
        assertNotSame(Thread.currentThread(), ranOn[0]);
    }

    @Test
    public void dispatchRunsTheTaskBetweenItsListenerCallsAndIgnoresUnknownTypes() throws Exception {
        // The list is synchronized because the listener and doWork add to it from pool threads
        // while the test thread reads it.
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch done = new CountDownLatch(1);
        Task task = new Task() {
            @Override
            public void doWork() {
                events.add("work");
            }
        };
        task.listener = new TaskListener() {
            @Override
            public void onStart(Task t) {
                events.add("start");
            }

            @Override
            public void onFinish(Task t) {
                events.add("finish");
                done.countDown();
            }
        };
        ThreadPoolManager.getInstance().dispatch(task, 0);
        // Dispatching the same task with type 3 must add nothing; only the type 0 call runs it.
        ThreadPoolManager.getInstance().dispatch(task, 3);

        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The latch only covers the first run, so a short sleep gives any run caused by the second
        // dispatch time to show up as extra events.
        Thread.sleep(100);
        assertEquals(Arrays.asList("start", "work", "finish"), events);
    }
}
