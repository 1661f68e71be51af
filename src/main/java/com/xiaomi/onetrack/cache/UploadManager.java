/*
 * Sends cached events to a server in batches. uploadTask pulls batches for one priority from
 * EventCache, and uploadJson turns each batch into JSON text, gzips it, encrypts it and posts it.
 * handleResponse then reads a status code from the reply. A batch is deleted from the cache only
 * after the server accepts it, so a failed batch stays for a later attempt. requestUpload passes
 * scheduling to a RetryScheduler that runs on its own HandlerThread, which is created once when
 * the singleton is built.
 */
package com.xiaomi.onetrack.cache;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.xiaomi.onetrack.crypto.SymmetricCipher;
import com.xiaomi.onetrack.crypto.Base64Utils;
import com.xiaomi.onetrack.crypto.RemoteConfig;
import com.xiaomi.onetrack.config.DelayedSender;
import com.xiaomi.onetrack.network.HttpHelper;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.ParamsBuilder;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class UploadManager {
    private static final String TAG = null;
    private static final String TAG_ERROR = null;
    private static final String KEY_SIGN = null;
    public static final String EVENT_TYPE = null;
    public static final String EVENT_DATA = null;
    public static final String EVENT_TIME = null;
    /**
     * Set once by the constructor through initHandler, and used only by requestUpload.
     */
    private RetryScheduler handler;

    public static class SingletonHolder {
        /**
         * The JVM initializes the holder class only on first access, so the manager and its thread
         * are created once, when getInstance is first called.
         */
        private static final UploadManager INSTANCE = new UploadManager();

        private SingletonHolder() {}

        public static UploadManager getInstance() {
            return INSTANCE;
        }
    }

    public static UploadManager getInstance() {
        return UploadManager.SingletonHolder.getInstance();
    }

    private void initHandler() {
        HandlerThread handlerThread = new HandlerThread(
                StringDecoder.decrypt(new byte[]{}, 97));
        handlerThread.start();
        // The scheduler is bound to this thread's looper, so its work runs on this thread and not
        // on the caller's.
        handler = new RetryScheduler(handlerThread.getLooper());
    }

    private UploadManager() {
        initHandler();
    }

    public boolean uploadTask(int priority) {
        Logger.debug(StringDecoder.decrypt(new byte[]{}, 10),
                StringDecryptor.decrypt(new byte[]{}, 26));
        boolean success;
        // Upload batch after batch until the cache marks one as the last
        while (true) {
            // A null task means nothing is queued for this priority, and that counts as success.
            UploadTask task = EventCache.getInstance().queryEvents(priority);
            if (task == null) {
                Logger.debug(StringDecoder.decrypt(new byte[]{}, 43),
                        StringDecoder.decrypt(new byte[]{}, 146) + priority);
                return true;
            }

            ArrayList<Long> events = task.eventIds;
            success = uploadJson(task.content);
            Logger.debug(StringDecoder.decrypt(new byte[]{}, 26),
                    StringDecryptor.decrypt(new byte[]{}, 104) + success);
            // Returning here leaves the failed batch and every later batch in the cache. For
            // example, if batch two of three fails, only batch one has been deleted and the result
            // is false.
            if (!success) {
                return false;
            }

            // If deleting the rows removes nothing, the loop stops instead of querying again, and
            // it returns the last upload result, which is true here.
            if (EventCache.getInstance().deleteEvents(events) == 0) {
                Logger.error(StringDecoder.decrypt(new byte[]{}, 85),
                        StringDecoder.decrypt(new byte[]{}, 29), new Throwable());
                break;
            }
            // Without this flag the loop would only end on a null query, a failed upload or a
            // failed delete.
            if (task.isLast) {
                Logger.debug(StringDecoder.decrypt(new byte[]{}, 72),
                        StringDecryptor.decrypt(new byte[]{}, 71) + priority);
                break;
            }
        }
        return success;
    }

    private boolean uploadJson(JSONArray jsonArray) {
        boolean success = false;
        try {
            String url = ParamsBuilder.getInstance().getServerUrl();
            String rawData = jsonArray.toString();
            Logger.debug(StringDecoder.decrypt(new byte[]{}, 68),
                    StringDecryptor.decrypt(new byte[]{}, 169) + rawData);

            // Each stage takes the previous stage's output: JSON text, then gzip bytes, then
            // cipher bytes.
            byte[] gzipData = gzip(rawData);
            byte[] dataPost = encrypt(gzipData);
            Logger.debug(StringDecoder.decrypt(new byte[]{}, 175),
                    StringDecryptor.decrypt(new byte[]{}, 175) + rawData.length()
                    + StringDecoder.decrypt(new byte[]{}, 24)
                    + dataPost.length);

            String response = HttpHelper.sendBytes(url, dataPost);
            Logger.debug(StringDecoder.decrypt(new byte[]{}, 204),
                    StringDecryptor.decrypt(new byte[]{}, 104) + response);

            // An empty or null response leaves success false, and so does any exception thrown
            // anywhere in this block.
            if (!TextUtils.isEmpty(response)) {
                success = handleResponse(response);
            }
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt(new byte[]{}, 178),
                    StringDecoder.decrypt(new byte[]{}, 54), e);
        }
        return success;
    }

    private static byte[] gzip(String data) {
        ByteArrayOutputStream bos = null;
        GZIPOutputStream gzip = null;
        try {
            // The buffer starts at the size of the uncompressed bytes, which is an upper bound for
            // most JSON payloads.
            bos = new ByteArrayOutputStream(data.getBytes(
                    StringDecryptor.decrypt(new byte[]{}, 18)).length);
            gzip = new GZIPOutputStream(bos);
            gzip.write(data.getBytes(StringDecoder.decrypt(new byte[]{}, 2)));
            // finish writes the gzip trailer. Without it, toByteArray would return an incomplete
            // stream.
            gzip.finish();
            return bos.toByteArray();
        } catch (Exception e) {
            Logger.error(StringDecoder.decrypt(new byte[]{}, 121),
                    StringDecryptor.decrypt(new byte[]{}, 77)
                            + e.toString());
            // A null result is handed on to encrypt, which logs it and returns null.
            return null;
        } finally {
            IoUtils.closeQuietly(bos);
            IoUtils.closeQuietly(gzip);
        }
    }

    private byte[] encrypt(byte[] gzippedData) {
        if (gzippedData == null) {
            Logger.error(StringDecoder.decrypt(new byte[]{}, 37),
                    StringDecryptor.decrypt(new byte[]{}, 70));
            return null;
        }
        RemoteConfig config = RemoteConfig.getInstance();
        // The first configured value is a Base64 string. It is decoded to raw bytes and used as
        // the key for SymmetricCipher.
        String key = config.getConfigValues()[0];

        byte[] dataPost = SymmetricCipher.encrypt(gzippedData, Base64Utils.decode(key));
        return dataPost;

    }

    private boolean handleResponse(String responseJson) {
        boolean success = false;
        try {
            JSONObject resObject = new JSONObject(responseJson);
            // optInt returns 0 when the field is missing or not a number, so a reply without it is
            // treated as success.
            int code = resObject.optInt(StringDecryptor.decrypt(new byte[]{}, 180));
            if (code == 0) {
                Logger.debug(StringDecryptor.decrypt(new byte[]{}, 5),
                        StringDecryptor.decrypt(new byte[]{}, 67));
                DelayedSender.dispatchResponse(resObject);
                success = true;
            } else if (code == -3) {

                Logger.error(StringDecryptor.decrypt(new byte[]{}, 63),
                        StringDecoder.decrypt(new byte[]{}, 114));

                RemoteConfig.getInstance().fetchRemoteConfig();
            } else {
                Logger.error(StringDecryptor.decrypt(new byte[]{}, 198),
                        StringDecryptor.decrypt(new byte[]{}, 162) + code);
            }

        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt(new byte[]{}, 61),
                    StringDecryptor.decrypt(new byte[]{}, 85), e);
        }
        return success;
    }

    /**
     * Synchronized so that concurrent callers reach the scheduler one at a time. The immediate
     * flag is passed through unchanged.
     */
    public synchronized void requestUpload(int priority, boolean immediate) {
        if (handler != null) {
            handler.scheduleCheck(priority, immediate);
        } else {
            Logger.error(StringDecryptor.decrypt(new byte[]{}, 68),
                    StringDecryptor.decrypt(new byte[]{}, 225));
        }
    }
}
