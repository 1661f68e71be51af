/*
 * Handles the update button by checking its tag. A path to an existing file is installed through
 * an ACTION_VIEW intent; anything else starts a download. download streams the apk on
 * ThreadPoolManager into a cache folder and posts progress to the bar through HandlerUtils. On
 * success it marks the settings active and puts the file path in the tag, so the next click
 * installs.
 */
package app.update.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.asset.crypto.HandlerUtils;
import app.log.internal.core.executor.ThreadPoolManager;

/**
 * 更新按钮：安装包已就绪（标签为其路径）时安装，否则下载并显示进度，完成后把路径记在标签上。
 */
public class UpdateConfirmClickListener implements View.OnClickListener {
    public final UpdateProgressTracker tracker;
    public final TextView button;
    public final TextView title;
    public final ProgressBar bar;
    public final int flag;

    public UpdateConfirmClickListener(UpdateProgressTracker tracker, TextView button, TextView title, ProgressBar bar, int flag) {
        this.tracker = tracker;
        this.button = button;
        this.title = title;
        this.bar = bar;
        this.flag = flag;
    }

    @Override
    public void onClick(View v) {
        Object tag = button.getTag();
        // A tag naming a file that has since been deleted falls back to downloading again.
        if (tag instanceof String && new File((String) tag).exists()) {
            install((String) tag);
        } else {
            download();
        }
    }

    public void install(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        tracker.activity.startActivity(intent);
    }

    public void download() {
        final String url = tracker.helper.apkUrl;
        // Uses the external cache, or the internal cache when getExternalCacheDir returns null.
        // The name is alias plus ".apk", so a null alias gives "null.apk".
        final File apk = new File(tracker.activity.getExternalCacheDir() != null ? tracker.activity.getExternalCacheDir()
                : tracker.activity.getCacheDir(), tracker.settings.getAlias() + ".apk");
        // Blocks a second click from starting a parallel download into the same file; the button
        // is re-enabled on success and failure alike.
        button.setEnabled(false);
        ThreadPoolManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                final boolean done = fetch(url, apk);
                // Result handling is posted through HandlerUtils, the same route used for progress
                // updates, rather than touching the views from the pool thread.
                HandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        button.setEnabled(true);
                        // On failure only the button is re-enabled. The tag stays as it was, so
                        // the next click tries again.
                        if (done) {
                            tracker.settings.setActive(true);
                            button.setTag(apk.getPath());
                            bar.setProgress(100);
                        }
                    }
                });
            }
        });
    }

    private boolean fetch(String url, File target) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // This is -1 when the server sends no length; then no progress is posted, and the bar
            // jumps straight to 100 at the end.
            final long total = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                long read = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    read += n;
                    if (total > 0) {
                        // Multiplying in long before dividing keeps precision and avoids int
                        // overflow past about 21 MB. For example, 5,000,000 of 20,000,000 bytes
                        // gives 25.
                        final int progress = (int) (read * 100 / total);
                        // Posts once per chunk of up to 8 KB, even when the percentage has not
                        // changed.
                        HandlerUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                bar.setProgress(progress);
                            }
                        });
                    }
                }
            }
            return true;
        } catch (Exception e) {
            // Removes the partial file, so a broken download leaves no apk behind.
            target.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
