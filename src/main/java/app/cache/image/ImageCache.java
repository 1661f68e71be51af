/*
 * Loads bitmaps by URL through a single shared instance. A hit in the in-memory LRU cache answers
 * at once on the caller's thread. On a miss, one of two pool threads downloads and decodes the
 * image, caches it and posts the result to the main thread. Callers therefore get onSuccess
 * synchronously on a hit and asynchronously on a miss, and an empty URL fails synchronously.
 * Concurrent loads of the same uncached URL each download it.
 */
package app.cache.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片：后台线程经 HTTP 取图并解码，结果留在内存缓存里，回调在主线程。
 */
public class ImageCache {

    public interface Callback {
        void onSuccess(String url, Bitmap bitmap);

        void onError(String url, String error);
    }

    private static final ImageCache INSTANCE = new ImageCache();

    /**
     * The budget is one eighth of the maximum heap, counted in bitmap bytes. For example, a 256 MB
     * heap holds about 32 MB of bitmaps before least-recently-used entries are evicted.
     */
    private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ImageCache getInstance() {
        return INSTANCE;
    }

    public void load(Context context, final String url, final Callback callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onError(url, "empty url");
            return;
        }
        Bitmap cached = memory.get(url);
        if (cached != null) {
            callback.onSuccess(url, cached);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                String error = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    try (InputStream in = connection.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        connection.disconnect();
                    }
                    // decodeStream returns null for data it cannot decode; that case is reported
                    // as an error and not cached.
                    if (bitmap == null) {
                        error = "not an image";
                    } else {
                        memory.put(url, bitmap);
                    }
                } catch (Exception e) {
                    error = e.toString();
                }
                // Copies go into final locals so the main-thread runnable can capture them.
                final Bitmap result = bitmap;
                final String message = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.onSuccess(url, result);
                        } else {
                            callback.onError(url, message);
                        }
                    }
                });
            }
        });
    }
}
