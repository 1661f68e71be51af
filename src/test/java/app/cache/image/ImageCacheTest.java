/*
 * Drives the ImageCache singleton's asynchronous load with a callback that records either the
 * bitmap or the error text in results. The load helper polls for a result and idles the main
 * looper each round, so callbacks posted there can run. A loopback HTTP server serves a resource
 * PNG. After the server closes, a second load of the same URL must return the identical Bitmap.
 */
package app.cache.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import app.testing.LoopbackServer;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {
    private final List<Object> results = new ArrayList<>();
    private final ImageCache.Callback callback = new ImageCache.Callback() {
        @Override
        public void onSuccess(String url, Bitmap bitmap) {
            results.add(bitmap);
        }

        @Override
        public void onError(String url, String error) {
            results.add(error);
        }
    };

    private Object load(String url) throws InterruptedException {
        results.clear();
        ImageCache.getInstance().load(RuntimeEnvironment.getApplication(), url, callback);
        // Up to 50 rounds of 100 ms, about 5 s; if nothing arrives, results.get(0) throws.
        for (int i = 0; i < 50 && results.isEmpty(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        return results.get(0);
    }

    @Test
    public void anImageIsFetchedOnceThenServedFromMemory() throws Exception {
        // The path is relative, so the test needs the module directory as its working directory.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/nu5.png"));
        String url;
        Object first;
        try (LoopbackServer server = new LoopbackServer().answer("/a.png", 200, png)) {
            url = server.url("/a.png");
            first = load(url);
        }
        assertEquals(16, ((Bitmap) first).getWidth());
        // The server is closed by now, so only the in-memory copy can answer, and assertSame
        // demands that very object.
        assertSame(first, load(url));
    }

    @Test
    public void failuresAreReported() throws Exception {
        try (LoopbackServer server = new LoopbackServer()) {
            // A path the server does not know is reported through onError with some non-null text.
            assertNotNull((String) load(server.url("/missing")));
        }
        // An empty url fails with this exact message.
        assertEquals("empty url", load(""));
    }
}
