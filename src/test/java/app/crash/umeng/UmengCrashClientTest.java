package app.crash.umeng;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/**
 * The crash SDK class and fields it reflects on are hidden strings ("" today): the lookup fails and no
 * callback text is added; the printer's own tag is kept quiet (LogcatPrinter:51).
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
        client.onLogGenerated(log, "java");
    }
}
