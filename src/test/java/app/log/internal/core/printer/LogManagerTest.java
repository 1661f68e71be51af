/*
 * Checks LogManager, the printer behind Logger. Each call goes to an optional sink with its
 * priority, tag and message, and is also written to logcat at that priority. Long messages are cut
 * into pieces, and empty messages reach the sink but not logcat. The tests read logcat output
 * through ShadowLog.
 */
package app.log.internal.core.printer;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.log.internal.core.util.Logger;

@RunWith(RobolectricTestRunner.class)
public class LogManagerTest {

    /**
     * When the printer's own tag (a hidden string, "" today) is loggable, LogcatPrinter:51 cuts the caller's
     * class name at a hidden separator and throws; keep that tag quiet so that the printing branch runs.
     */
    @Before
    public void quietPrinterTag() {
        // ASSERT is the highest level, so every ordinary priority counts as not loggable for that
        // tag.
        ShadowLog.setLoggable("", Log.ASSERT);
    }

    /**
     * Filters every captured log item down to one tag, keeping their order, so each test counts
     * only its own output.
     */
    private static List<ShadowLog.LogItem> logs(String tag) {
        List<ShadowLog.LogItem> items = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals(tag)) {
                items.add(item);
            }
        }
        return items;
    }

    @Test
    public void loggerGoesThroughSinkAndLogcatAtItsLevel() {
        LogManager manager = new LogManager();
        // Logger reaches the manager through the static instance, so the test installs its own and
        // resets it to null in finally, so other tests do not write to this sink.
        LogManager.instance = manager;
        List<String> sunk = new ArrayList<>();
        manager.sink = (priority, tag, msg, tr) -> sunk.add(priority + " " + tag + " " + msg);

        try {
            Logger.warn("net", "slow");
            Logger.e("net", "down");
        } finally {
            LogManager.instance = null;
        }

        // warn maps to Log.WARN and e maps to Log.ERROR, and the sink sees each message once, in
        // call order.
        assertEquals(Arrays.asList(Log.WARN + " net slow", Log.ERROR + " net down"), sunk);
        List<ShadowLog.LogItem> items = logs("net");
        assertEquals(2, items.size());
        assertEquals(Log.WARN, items.get(0).type);
        assertEquals("down", items.get(1).msg);
    }

    @Test
    public void longMessagesAreSplitIntoPiecesAndTheLastTakesTheRest() {
        char[] chars = new char[7000];
        Arrays.fill(chars, 'x');
        // 7000 characters give two pieces: a first piece of 3000 and a last piece of 4000, because
        // the last piece takes the rest instead of being cut again.
        new LogManager().log(Log.INFO, "long", new String(chars), null);

        List<ShadowLog.LogItem> items = logs("long");
        assertEquals(2, items.size());
        assertEquals(3000, items.get(0).msg.length());
        assertEquals(4000, items.get(1).msg.length());
    }

    @Test
    public void emptyMessagesReachOnlyTheSink() {
        LogManager manager = new LogManager();
        List<String> sunk = new ArrayList<>();
        manager.sink = (priority, tag, msg, tr) -> sunk.add(msg);
        // An empty message with no throwable must still count as one sink call.
        manager.log(Log.INFO, "empty", "", null);

        assertEquals(1, sunk.size());
        assertEquals(0, logs("empty").size());
    }
}
