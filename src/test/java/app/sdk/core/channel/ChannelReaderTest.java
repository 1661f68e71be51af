/*
 * Checks ChannelReader, which finds the install channel. It reads HumeSDK first and falls back to
 * a value stored in the APK signing block. getChannel trims a numeric suffix after an underscore,
 * while getCachedChannel returns the raw value. A shadow replaces the SDK call so each test sets
 * what it returns. Test APKs are written into a temporary folder and presented as the app's source
 * directory.
 */
package app.sdk.core.channel;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;

import com.bytedance.applog.convert.hume.readapk.HumeSDK;
import com.xiaomi.gamecenter.channel.apk.TestApk;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChannelReaderTest.ShadowHumeSDK.class, instrumentedPackages = "com.bytedance")
public class ChannelReaderTest {
    /**
     * Each test gets a fresh folder for the APKs it writes.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Plays a package packed by the Hume tool. */
    @Implements(HumeSDK.class)
    public static class ShadowHumeSDK {
        /**
         * Static so that tests can set it; null makes the SDK report no channel, so the APK value
         * is used.
         */
        static String channel;

        @Implementation
        protected static String getChannel(Context context) {
            return channel;
        }
    }

    @After
    public void tearDown() {
        // The reset keeps a channel set by one test from masking the APK channel in the others.
        ShadowHumeSDK.channel = null;
    }

    /**
     * Wraps the application so that the given file is reported as the installed APK, which is the
     * file the reader opens.
     */
    private Context installedFrom(File apk) {
        ApplicationInfo info = new ApplicationInfo();
        info.sourceDir = apk.getPath();
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public ApplicationInfo getApplicationInfo() {
                return info;
            }
        };
    }

    /**
     * Writes an APK whose signing block holds the channel bytes under the entry id the reader
     * looks for.
     */
    private Context apkWithChannel(String channel) throws Exception {
        return installedFrom(TestApk.write(tmp.getRoot(), "app.apk", TestApk.withSigningBlock(
                Collections.singletonMap(1296648281, channel.getBytes()))));
    }

    @Test
    public void apkChannelLosesItsNumericSuffixAndTheRawOneIsKept() throws Exception {
        Context context = apkWithChannel("abc_12");
        ChannelReader reader = new ChannelReader();

        // abc_12 loses _12 for getChannel, while the cached form keeps it whole.
        assertEquals("abc", reader.getChannel(context));
        assertEquals("abc_12", reader.getCachedChannel(context));
    }

    @Test
    public void apkChannelRules() throws Exception {
        // A ten-letter value, the literal text null, a missing file and a zip with no signing
        // block all give an empty string; ab_cd is kept because its suffix is not numeric.
        assertEquals("", new ChannelReader().getChannel(apkWithChannel("abcdefghij")));
        assertEquals("", new ChannelReader().getChannel(apkWithChannel("null")));
        assertEquals("ab_cd", new ChannelReader().getChannel(apkWithChannel("ab_cd")));
        assertEquals("", new ChannelReader().getChannel(installedFrom(new File(tmp.getRoot(), "none.apk"))));
        assertEquals("", new ChannelReader().getChannel(installedFrom(TestApk.write(tmp.getRoot(), "plain.apk", TestApk.zip()))));
    }

    @Test
    public void humeChannelComesBeforeTheApkOneAndIsCapped() throws Exception {
        Context context = apkWithChannel("zz");
        ShadowHumeSDK.channel = "hume_7";
        ChannelReader reader = new ChannelReader();
        // The SDK's hume_7 wins over the APK's zz and is trimmed to hume, while the cache keeps
        // the raw form.
        assertEquals("hume", reader.getChannel(context));
        assertEquals("hume_7", reader.getCachedChannel(context));

        // A 31-character SDK channel is refused and reported as error_csj.
        ShadowHumeSDK.channel = "0123456789012345678901234567890";
        assertEquals("error_csj", new ChannelReader().getChannel(context));
    }
}
