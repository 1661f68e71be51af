/*
 * Caches named events as lines in a per-day file under the app's internal files directory and
 * later hands them to an EventHandler. Each event becomes a JSON object, is encrypted through
 * EventCache and Base64-encoded onto its own line; loadEvents reverses this for today's file only.
 * Two volatile flags, hasData and uploading, gate uploadEvents, which also needs a check file to
 * be absent before it starts UploadTask2 on the thread pool. That task loads, dispatches, purges
 * all cache files and then clears uploading. Writes, loads, purges and upload starts are
 * synchronized on the class, so they never interleave with each other.
 */
package com.xiaomi.onetrack.cache;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;

import com.xiaomi.onetrack.api.EventHandler;
import com.xiaomi.onetrack.crypto.Base64Utils;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.ThreadPool;

public class EventCache2 {

    private static String fileNameFormat = StringDecryptor.decrypt(new byte[]{}, 85);
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(XorDecoder.decode(new byte[]{}, 65));
    private static boolean enabled = false;
    /**
     * Starts true so the first upload attempt looks at the disk; a successful append or a
     * non-empty load sets it, and purgeFiles clears it once the directory is empty or missing.
     */
    private static volatile boolean hasData = true;
    /**
     * Set when an upload task is started and cleared by that task when it ends, so uploadEvents
     * returns early while a task is still running.
     */
    private static volatile boolean uploading = false;
    private static final String LOG_TAG = XorDecoder.decode(new byte[]{}, 58);
    private static final String LOG_MESSAGE = StringDecryptor.decrypt(new byte[]{}, 203);
    public static final String CACHE_DIR = StringDecryptor.decrypt(new byte[]{}, 130);
    public static final String CACHE_FILE_NAME = StringDecryptor.decrypt(new byte[]{}, 105);
    public static final long STATE_IDLE = 0;
    public static final long STATE_WRITING = 1;
    public static final long STATE_DONE = 2;

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Does the write on the calling thread, holding the class lock while the file is open.
     */
    public static void saveEvent(String name, String data) {
        appendToFile(name, data);
    }

    /**
     * The file name is fileNameFormat filled with the current date as formatted by dateFormat, so
     * every save with the same formatted date appends to the same file.
     */
    private static synchronized void appendToFile(String name, String data) {
        String date = dateFormat.format(new Date());
        String fileName = String.format(fileNameFormat, date);
        File file = new File(getCacheDirPath(), fileName);
        FileWriter fileWriter = null;
        BufferedWriter writer = null;

        try {
            // Creates the cache directory on the first write, because createNewFile fails when the
            // parent directory does not exist.
            if (!file.exists()) {
                if (file.getParentFile().exists()) {
                    file.createNewFile();
                } else {
                    (new File(file.getParentFile().getAbsolutePath())).mkdirs();
                    file.createNewFile();
                }
            }

            // The two keys used here are the ones UploadTask2 reads back with optString.
            JSONObject json = new JSONObject();
            json.put(XorDecoder.decode(new byte[]{}, 168), name);
            json.put(StringDecryptor.decrypt(new byte[]{}, 116), data);
            byte[] encrypted = EventCache.encrypt(json.toString());
            // Append mode keeps earlier records; the newline after each record lets loadEvents
            // read them back one per line.
            fileWriter = new FileWriter(file, true);
            writer = new BufferedWriter(fileWriter);
            writer.write(Base64Utils.encode(encrypted));
            writer.newLine();
            // Reached only after the write succeeded; on an exception the method logs and returns
            // without changing hasData.
            hasData = true;
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt(new byte[]{}, 67), XorDecoder.decode(new byte[]{}, 242) + e.toString());
            e.printStackTrace();
            return;
        } finally {
            // Closing the buffered writer flushes the line; the FileWriter is closed separately in
            // case the BufferedWriter was never created.
            IoUtils.closeQuietly(writer);
            IoUtils.closeQuietly(fileWriter);
        }

    }

    /**
     * Returns its argument unchanged; UploadTask2 calls it with false when it finishes.
     */
    public static boolean setUploading(boolean value) {
        uploading = value;
        return value;
    }

    public static boolean canUpload() {
        return !uploading && hasData;
    }

    /**
     * Wraps the arguments in a SaveEventTask and returns at once; the task runs on ThreadPool.
     */
    public static void saveEventAsync(final String name, final String data) {
        SaveEventTask task = new SaveEventTask(name, data);
        ThreadPool.execute(task);
    }

    /**
     * Checks run in order: flags, then handler, then the file check; any failing check returns
     * without starting a task.
     */
    public static synchronized void uploadEvents(EventHandler handler) {
        if (!canUpload()) {
            return;
        } else {
            if (handler == null) {
                return;
            }

            // Uploading only starts while the marker file is missing
            if (!isCacheAbsent()) {
                return;
            }

            // Set before the task is queued, so a call that arrives before the task runs already
            // sees uploading and returns.
            uploading = true;
            ThreadPool.execute(new UploadTask2(handler));
        }
    }

    /**
     * marked true creates the first file and deletes the second; false does the reverse.
     * createNewFile leaves an existing file alone, and an IOException is only logged, leaving the
     * files as they were.
     */
    public static void setUploadMarker(boolean marked) {
        File markedFile = new File(AppContext.getContext().getFilesDir(), XorDecoder.decode(new byte[]{}, 109));
        File unmarkedFile = new File(AppContext.getContext().getFilesDir(), StringDecryptor.decrypt(new byte[]{}, 89));

        try {
            if (marked) {
                markedFile.createNewFile();
                if (unmarkedFile.exists()) {
                    unmarkedFile.delete();
                }
            } else {
                unmarkedFile.createNewFile();
                if (markedFile.exists()) {
                    markedFile.delete();
                }
            }
        } catch (IOException e) {
            Logger.error(StringDecryptor.decrypt(new byte[]{}, 241), StringDecryptor.decrypt(new byte[]{}, 154) + marked + StringDecryptor.decrypt(new byte[]{}, 63), e);
        }

    }

    /**
     * The cache directory lies under the app's internal files directory and is shared by
     * appendToFile, loadEvents and purgeFiles.
     */
    private static String getCacheDirPath() {
        return AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator + StringDecryptor.decrypt(new byte[]{}, 198);
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * True when the named file does not exist in the files directory; uploadEvents starts a task
     * only in that case.
     */
    public static boolean isCacheAbsent() {
        File file = new File(AppContext.getContext().getFilesDir(), StringDecryptor.decrypt(new byte[]{}, 8));
        return !file.exists();
    }

    /**
     * all true deletes every regular file in the cache directory; all false spares the one whose
     * name matches today's name ignoring case. Example: with yesterday's and today's files,
     * purgeFiles(false) deletes only yesterday's. Subdirectories are never deleted.
     */
    public static synchronized void purgeFiles(boolean all) {
        try {
            File dir = new File(getCacheDirPath());
            if (dir.exists() && dir.isDirectory()) {
                String date = dateFormat.format(new Date());
                String todayFileName = String.format(fileNameFormat, date);
                File[] files = dir.listFiles();

                // Today's file is kept unless everything is purged
                for (int index = 0; index < files.length; ++index) {
                    if (files[index].isFile() && (all || !files[index].getName().equalsIgnoreCase(todayFileName))) {
                        files[index].delete();
                    }
                }

                // The directory is listed again after deleting, so hasData drops to false only
                // when nothing at all, including subdirectories or files that could not be
                // deleted, remains.
                File[] remaining = dir.listFiles();
                if (remaining.length == 0) {
                    hasData = false;
                }
            } else {
                hasData = false;
            }
        } catch (Exception e) {
            Logger.error(XorDecoder.decode(new byte[]{}, 76), XorDecoder.decode(new byte[]{}, 143) + e.toString());
            e.printStackTrace();
        }

    }

    /**
     * Reads only today's file: returns null when it does not exist, and an empty list when it
     * exists but no line decodes.
     */
    public static synchronized List<JSONObject> loadEvents() {
        String date = dateFormat.format(new Date());
        String fileName = String.format(fileNameFormat, date);
        File file = new File(getCacheDirPath(), fileName);
        if (!file.exists()) {
            return null;
        } else {
            List<JSONObject> events = new ArrayList<>();
            FileReader fileReader = null;
            BufferedReader reader = null;

            try {
                fileReader = new FileReader(file);
                reader = new BufferedReader(fileReader);

                String line;
                while ((line = reader.readLine()) != null) {
                    // Each line has its own try, so a line that fails Base64 decoding, decryption
                    // or JSON parsing is logged and skipped while the rest still load.
                    try {
                        byte[] encrypted = Base64Utils.decode(line);
                        String json = EventCache.decrypt(encrypted);
                        events.add(new JSONObject(json));
                    } catch (Exception lineError) {
                        Logger.error(XorDecoder.decode(new byte[]{}, 226), StringDecryptor.decrypt(new byte[]{}, 158) + lineError.toString());
                    }
                }
            } catch (Exception e) {
                // An error opening or reading the file keeps the events parsed before it.
                Logger.error(XorDecoder.decode(new byte[]{}, 226), StringDecryptor.decrypt(new byte[]{}, 158) + e.toString());
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(reader);
                IoUtils.closeQuietly(fileReader);
            }

            // Only the latest 100 events are kept
            if (events.size() > 100) {
                // Example: 130 decoded lines keep entries 30 to 129, the last 100 in file order.
                // subList returns a view backed by the original list.
                events = events.subList(events.size() - 100, events.size());
            }

            // Only sets the flag; an empty result leaves hasData as it was.
            if (events.size() > 0) {
                hasData = true;
            }

            return events;
        }
    }
}
