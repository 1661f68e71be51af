package app.crash.umeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.stream.Collectors;

import com.milevio.aggregate.StatsAggregator;

import app.log.internal.core.base.Singleton;

/**
 * The crash SDK class and fields it reflects on are hidden strings ("" today): the lookup fails and no
 * callback text is added; the printer's own tag is kept quiet (LogcatPrinter:51). A generated log is reported
 * as a page view to the analytics adapters (the Umeng adapter is loaded as StatsAggregatorTest does).
 */
@RunWith(RobolectricTestRunner.class)
public class UmengCrashClientTest {

    @Test
    public void theClientPassesLogsOnAndAddsNoInfoWithoutTheSdk() {
        ShadowLog.setLoggable("", Log.ASSERT);
        UmengCrashClient client = new UmengCrashClient();
        File log = new File("crash.log");
        assertSame(log, client.onBeforeUploadLog(log));
        assertNull(client.onGetCallbackInfo("", true));
        StatsAggregator aggregator = new StatsAggregator();
        ReflectionHelpers.callInstanceMethod(aggregator, "loadModule",
                ReflectionHelpers.ClassParameter.from(String.class, "com.fensaria.pf.UmengAdapter"),
                ReflectionHelpers.ClassParameter.from(android.content.Context.class, RuntimeEnvironment.getApplication()));
        Singleton.Registry.instances.put(StatsAggregator.class, aggregator);
        try {
            client.onLogGenerated(log, "java");
        } finally {
            Singleton.Registry.instances.remove(StatsAggregator.class);
        }
        assertEquals("[onPageStart java, onPageEnd java]", ShadowLog.getLogsForTag("MobclickAgent").stream()
                .map(item -> item.msg).collect(Collectors.toList()).toString());
    }
}
