package app.stats.common.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The event names and the filter words are hidden strings ("" today): every event goes out under "", and
 * isValid (Callback:83) refuses every non-empty name, so the click ring and the report window never run.
 */
@RunWith(RobolectricTestRunner.class)
public class CallbackTest {

    private static int sent() {
        return ShadowLog.getLogsForTag("EventLogger").size();
    }

    @Test
    public void tenClicksInABurstAndEveryTenthPhaseSendAnEvent() {
        Callback monitor = new Callback();
        for (int i = 0; i < 9; i++) {
            monitor.track("banner");
        }
        assertEquals(0, sent());
        monitor.track("banner");
        assertEquals(1, sent());
        for (int i = 0; i < 10; i++) {
            monitor.track("banner");
        }
        assertEquals(3, sent());
        assertEquals(20, monitor.phase);
    }

    @Test
    public void namedEventsAreRefusedByTheHiddenFilter() {
        Callback monitor = new Callback();
        assertFalse(monitor.isValid("banner"));
        monitor.report("banner");
        monitor.release("banner");
        assertEquals(0, monitor.sendCount);
        assertEquals(0, monitor.ringIndex);
    }
}
