package app.asset.crypto;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The event name and both parameter keys are hidden strings ("" today): the validity flag, written last
 * under the same key, is what reaches the registered report service.
 */
@RunWith(RobolectricTestRunner.class)
public class DensityUtilTest {

    private static List<String> reports() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DefaultLogService")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void ordersAreReportedThroughTheRegisteredServiceWithTheirValidity() {
        DensityUtil.reportOrder(RuntimeEnvironment.getApplication(), "A2024_0001");
        DensityUtil.reportOrder(RuntimeEnvironment.getApplication(), "no spaces allowed");
        DensityUtil.reportOrder(RuntimeEnvironment.getApplication(), null);

        List<String> expected = new ArrayList<>();
        expected.add("report  {=1}");
        expected.add("report  {=0}");
        expected.add("report  {=0}");
        assertEquals(expected, reports());
    }
}
