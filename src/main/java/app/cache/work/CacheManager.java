/*
 * Downloads a URL on a background pool into the app's files directory and returns the target File
 * at once, before the download finishes. Bytes first go to a ".part" sibling and are renamed onto
 * the target only after the whole stream is copied, so an incomplete download never carries the
 * target name. The outcome is only logged. getInstance builds a new instance on each call, holding
 * just the files directory.
 */
package app.cache.work;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.log.internal.core.executor.ThreadPoolManager;
import app.log.internal.core.util.Logger;

/**
 * 文件下载：在后台把地址的内容保存到应用 files 目录下（文件名取地址的最后一段）。
 */
public class CacheManager {
    private static final String TAG = "CacheManager";
    private final File dir;

    private CacheManager(Context context) {
        dir = context.getFilesDir();
    }

    public static CacheManager getInstance(Context context) {
        return new CacheManager(context.getApplicationContext());
    }

    /** 开始下载，返回目标文件 */
    public File load(final CacheSpec spec) {
        String name = Uri.parse(spec.url).getLastPathSegment();
        // For example, a path ending in /a/b.apk saves as b.apk; spec.tag is used when there is no
        // last path segment.
        final File target = new File(dir, name == null || name.isEmpty() ? spec.tag : name);
        ThreadPoolManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Logger.log(TAG, (save(spec.url, target) ? "saved " : "failed ") + spec.title + " " + target);
            }
        });
        return target;
    }

    private static boolean save(String url, File target) {
        HttpURLConnection connection = null;
        File partial = new File(target.getPath() + ".part");
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            // Success depends on the rename as well as the copy.
            return partial.renameTo(target);
        } catch (Exception e) {
            partial.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * url is fixed at construction; title appears only in the log line, and tag only serves as the
     * fallback file name.
     */
    public static class CacheSpec {
        public final String url;
        public String title;
        public String tag;

        public CacheSpec(String url) {
            this.url = url;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
