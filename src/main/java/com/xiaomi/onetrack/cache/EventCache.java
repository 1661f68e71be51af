/*
 * Stores tracked events in a local SQLite table, with each payload encrypted, and returns them in
 * batches for upload. addEvent posts a task to BackgroundWorker, and that task reaches the private
 * insert through insertEvent. queryEvents reads rows in the order its query string sets and wraps
 * them, with their row ids, in an UploadTask; deleteEvents later removes rows by those ids. The
 * lazily created singleton's dbHelper serves as the lock for insert and deleteEvents. UploadPolicy
 * is switched off after each stored event and switched on again only when a delete leaves the
 * table empty.
 */
package com.xiaomi.onetrack.cache;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.config.UploadPolicy;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.event.BaseEvent;
import com.xiaomi.onetrack.crypto.SymmetricCipher;
import com.xiaomi.onetrack.crypto.DigestUtils;
import com.xiaomi.onetrack.crypto.KeyProvider;
import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.crypto.AdCallback;
import app.crypto.StringDecoder;

public class EventCache {
    private static final boolean DEBUG_ENABLED = false;
    /**
     * insert checks this limit against the encrypted bytes. A 204801-byte ciphertext is dropped
     * with an error log, while 204800 bytes is stored.
     */
    private static final int MAX_BLOB_BYTES = 204800;
    /**
     * queryEvents compares this budget with the summed length of the decrypted strings. It checks
     * after adding each record, so a batch can go over the budget by up to one record.
     */
    private static final int MAX_BATCH_BYTES = 307200;
    private static final String TABLE_NAME = AdCallback.timer(new byte[] {}, 37);
    /**
     * The table that queryEvents reads.
     */
    private static final String QUERY_TABLE = AdCallback.timer(new byte[] {}, 142);
    private static final int MAX_ROWS = 300;
    private static final int MAX_AGE_DAYS = 7;
    /**
     * volatile makes the double-checked locking in init publish a fully constructed instance to
     * other threads.
     */
    private static volatile EventCache instance;
    private EventDbHelper dbHelper;
    /**
     * One receiver shared by the whole class; every call to init registers this same object.
     */
    private static BroadcastReceiver receiver = new SyncService();

    /**
     * Version 1 helper whose onUpgrade is empty, so raising DB_VERSION would leave an existing
     * table unchanged.
     */
    public static class EventDbHelper extends SQLiteOpenHelper {
        private static final String DB_NAME = null;
        private static final int DB_VERSION = 1;

        public static final String COLUMN_A = null;
        public static final String COLUMN_B = null;
        public static final String COLUMN_C = null;
        public static final String COLUMN_D = null;
        public static final String COLUMN_E = null;
        public static final String COLUMN_F = null;
        public static final String COLUMN_G = null;
        public static final String COLUMN_H = null;
        public static final String COLUMN_I = null;

        public EventDbHelper(Context context) {
            // A null cursor factory makes SQLiteOpenHelper use its default factory.
            super(context, AdCallback.timer(new byte[] {}, 12), null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // SQLiteOpenHelper calls this only when the database file is first created, on the
            // first getReadableDatabase or getWritableDatabase call.
            db.execSQL(StringDecoder.client(new byte[] {}, 190));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Only builds the helper, since SQLiteOpenHelper opens the file lazily. It then posts the
     * expired-record cleanup straight away.
     */
    private EventCache() {
        Context context = AppContext.getContext();
        dbHelper = new EventDbHelper(context);
        scheduleCleanup();
    }

    // Gives background tasks access to the database helper.
    public static EventDbHelper getDbHelper(EventCache cache) {
        return cache.dbHelper;
    }

    // Lets background tasks run the private insert.
    public static void insertEvent(EventCache cache, BaseEvent eventRecord) {
        cache.insert(eventRecord);
    }

    private static void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.client(new byte[] {}, 105));
        filter.addAction(StringDecoder.client(new byte[] {}, 122));
        context.registerReceiver(receiver, filter);
    }

    /**
     * Deletes every row. Any exception is printed and swallowed. queryEvents calls this when a row
     * is too large to read back.
     */
    private void clearTable() {
        try {
            dbHelper.getWritableDatabase().delete(StringDecoder.client(new byte[] {}, 90), null, null);
            Logger.debug(AdCallback.timer(new byte[] {}, 82), AdCallback.timer(new byte[] {}, 140));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public long getCount() {
        // queryNumEntries runs a COUNT query on the table, outside the dbHelper lock.
        return DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), StringDecoder.client(new byte[] {}, 233));
    }

    private void insert(BaseEvent eventRecord) {
        // Locking on dbHelper, as deleteEvents does, keeps inserts and deletes from interleaving.
        // queryEvents does not take this lock.
        synchronized (dbHelper) {
            // Invalid events are logged by name and dropped before the database is opened.
            if (!eventRecord.isValid()) {
                Logger.warn(StringDecoder.client(new byte[] {}, 84), AdCallback.timer(new byte[] {}, 80) + eventRecord.getEventName());
                return;
            }

            SQLiteDatabase database = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(AdCallback.timer(new byte[] {}, 143), eventRecord.getCategory());
            values.put(AdCallback.timer(new byte[] {}, 33), eventRecord.getAppId());
            values.put(StringDecoder.client(new byte[] {}, 210), eventRecord.getEventName());
            values.put(StringDecoder.client(new byte[] {}, 37), eventRecord.getPriority());
            // The stored time is the time of insertion, not a time carried by the event.
            values.put(AdCallback.timer(new byte[] {}, 121), System.currentTimeMillis());

            // The payload JSON string is encrypted first, so the size limit below applies to the
            // ciphertext.
            byte[] encryptedData = encrypt(eventRecord.getPayload().toString());
            if (encryptedData.length > MAX_BLOB_BYTES) {
                Logger.error(StringDecoder.client(new byte[] {}, 180), StringDecoder.client(new byte[] {}, 124));
                return;
            }

            values.put(StringDecoder.client(new byte[] {}, 117), encryptedData);
            // SQLiteDatabase.insert returns -1 on failure, and the steps below then do nothing.
            long rowId = database.insert(StringDecoder.client(new byte[] {}, 91), null, values);
            Logger.debug(StringDecoder.client(new byte[] {}, 201), StringDecoder.client(new byte[] {}, 188) + rowId);

            if (rowId != -1) {
                // The extra count query runs only when debug logging is on.
                if (Logger.debugEnabled) {
                    Logger.debug(AdCallback.timer(new byte[] {}, 91), StringDecoder.client(new byte[] {}, 164) + getCount());
                }

                long currentTime = System.currentTimeMillis();
                // Only one specific event name updates AppInfo's last event time.
                if (StringDecoder.client(new byte[] {}, 36).equals(eventRecord.getEventName())) {
                    AppInfo.setLastEventTime(currentTime);
                }
                // A row now exists, so UploadPolicy is switched off; deleteEvents switches it back
                // on once the table is empty.
                UploadPolicy.setEnabled(false);
            }
        }
    }

    /**
     * The receiver is registered outside the lock, so it is registered again on every call, even
     * when the instance already exists.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (EventCache.class) {
                if (instance == null) {
                    instance = new EventCache();
                }
            }
        }
        registerReceiver(context);
    }

    public static EventCache getInstance() {
        // If init has not run yet, this falls back to the application context from AppContext.
        if (instance == null) {
            Context context = AppContext.getApplicationContext();
            init(context);
        }
        return instance;
    }

    public synchronized void addEvent(BaseEvent eventRecord) {
        // The lock only guards the posting. The row is written later on the worker thread, so the
        // row need not exist when this returns.
        BackgroundWorker.post(new RecordTask(this, eventRecord));
    }

    /**
     * Returns null when the first row's priority is above the requested one, when no row parses,
     * or on any exception. Otherwise it returns the rows collected until the byte budget is
     * reached or the cursor ends.
     */
    public UploadTask queryEvents(int priority) {
        Cursor cursor = null;
        UploadTask result = null;

        try {
            SQLiteDatabase database = dbHelper.getReadableDatabase();
            // No selection is given, so the cursor covers the whole table and is read lazily as
            // rows are visited.
            cursor = database.query(QUERY_TABLE, null, null, null, null, null,
                    AdCallback.timer(new byte[] {}, 166));
            int idIndex = cursor.getColumnIndex(AdCallback.timer(new byte[] {}, 188));
            int packageIndex = cursor.getColumnIndex(AdCallback.timer(new byte[] {}, 143));
            cursor.getColumnIndex(AdCallback.timer(new byte[] {}, 250));
            cursor.getColumnIndex(AdCallback.timer(new byte[] {}, 5));
            int priorityIndex = cursor.getColumnIndex(AdCallback.timer(new byte[] {}, 181));
            int blobIndex = cursor.getColumnIndex(StringDecoder.client(new byte[] {}, 191));
            int createdAtIndex = cursor.getColumnIndex(AdCallback.timer(new byte[] {}, 57));

            JSONArray jsonArray = new JSONArray();
            ArrayList<Long> idList = new ArrayList<>();
            boolean firstRecord = true;
            int recordCount = 0;
            int totalBytes = 0;

            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                cursor.getLong(createdAtIndex);
                cursor.getString(packageIndex);
                byte[] blob = cursor.getBlob(blobIndex);
                String decryptedData = null;
                // A null blob leaves decryptedData null, and the JSONObject constructor then
                // throws inside the try below.
                if (blob != null) {
                    decryptedData = decrypt(blob);
                }

                // Nothing is returned when the oldest record exceeds the requested priority.
                if (firstRecord) {
                    // Only the first row's priority is checked in the loop. For example, a request
                    // for priority 1 with a first row of priority 2 returns null through the
                    // finally block.
                    int recordPriority = cursor.getInt(priorityIndex);
                    if (recordPriority > priority) {
                        Logger.debug(StringDecoder.client(new byte[] {}, 202), StringDecoder.client(new byte[] {}, 145) + priority + StringDecoder.client(new byte[] {}, 199) + recordPriority);
                        return result;
                    }
                    firstRecord = false;
                }

                // A row that fails to parse is logged and left out of both the JSON array and the
                // id list.
                try {
                    JSONObject jsonData = new JSONObject(decryptedData);
                    jsonArray.put(jsonData);
                    idList.add(id);
                    recordCount++;
                    // The budget counts characters of the decrypted string, not bytes.
                    totalBytes += decryptedData.length();
                } catch (Exception e) {
                    Logger.error(StringDecoder.client(new byte[] {}, 225), StringDecoder.client(new byte[] {}, 238), e);
                }

                // Worked example: with rows of 100000 characters, the totals after each row are
                // 100000, 200000, 300000 and then 400000. The fourth total reaches 307200, so the
                // loop stops with four records.
                if (totalBytes >= MAX_BATCH_BYTES) {
                    Logger.debug(StringDecoder.client(new byte[] {}, 30), StringDecoder.client(new byte[] {}, 92) + totalBytes);
                    break;
                }
            }

            if (idList.size() > 0) {
                boolean fileExpired = false;
                // After a break the cursor still sits on the last added row, so moveToNext looks
                // at the following one; after a natural end isAfterLast is already true. The flag
                // stays false only when another row exists whose priority is within the request.
                if (cursor.isAfterLast() || !cursor.moveToNext()) {
                    fileExpired = true;
                    Logger.debug(StringDecoder.client(new byte[] {}, 30), AdCallback.timer(new byte[] {}, 127));
                } else {
                    int nextPriority = cursor.getInt(priorityIndex);
                    if (nextPriority > priority) {
                        fileExpired = true;
                    }
                }

                // An UploadTask is built only when at least one id was collected.
                result = new UploadTask(jsonArray, recordCount, idList, fileExpired);
            }
        } catch (SQLiteBlobTooBigException e) {
            Logger.error(AdCallback.timer(new byte[] {}, 49), StringDecoder.client(new byte[] {}, 51), e);
            clearTable();
        } catch (Exception e) {
            Logger.debug(AdCallback.timer(new byte[] {}, 87), "", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    public void scheduleCleanup() {
        BackgroundWorker.post(new ExpiredRecordCleaner(this));
    }

    /**
     * Builds the WHERE clause by joining the ids with separator strings, and returns the number of
     * rows removed.
     */
    public int deleteEvents(ArrayList<Long> idList) {
        synchronized (dbHelper) {
            // A null or empty list returns 0 without opening the database.
            if (idList == null || idList.size() == 0) {
                return 0;
            }

            try {
                SQLiteDatabase database = dbHelper.getWritableDatabase();
                // This is only a capacity hint for the StringBuilder. For ten 3-digit ids it gives
                // 16 + 4 × 10 = 56 characters, and the builder grows if that is too small.
                int estimatedSize = 16 + (Long.toString(idList.get(0)).length() + 1) * idList.size();
                StringBuilder sql = new StringBuilder(estimatedSize);
                sql.append(AdCallback.timer(new byte[] {}, 151));
                sql.append(StringDecoder.client(new byte[] {}, 71));
                sql.append(idList.get(0));

                for (int i = 1; i < idList.size(); i++) {
                    sql.append(StringDecoder.client(new byte[] {}, 23));
                    sql.append(idList.get(i));
                }
                sql.append(StringDecoder.client(new byte[] {}, 197));

                int deletedRows = database.delete(StringDecoder.client(new byte[] {}, 133), sql.toString(), null);
                Logger.debug(AdCallback.timer(new byte[] {}, 109), AdCallback.timer(new byte[] {}, 234) + deletedRows);

                // The count comes from the singleton rather than this object. UploadPolicy is
                // switched on only when no rows remain.
                long count = getInstance().getCount();
                UploadPolicy.setEnabled(count == 0);
                Logger.debug(AdCallback.timer(new byte[] {}, 183), AdCallback.timer(new byte[] {}, 52) + count);

                return deletedRows;
            } catch (Exception e) {
                Logger.error(AdCallback.timer(new byte[] {}, 185), StringDecoder.client(new byte[] {}, 53) + e);
                return 0;
            }
        }
    }

    public static byte[] encrypt(String data) {
        // The cipher key is the DigestUtils digest of KeyProvider's key, turned into bytes with
        // the default charset. decrypt derives the key the same way at read time, so stored rows
        // are read back with whatever key is current then.
        String hashKey = DigestUtils.digest(KeyProvider.getKey(), true);
        return SymmetricCipher.encrypt(data.getBytes(), hashKey.getBytes());
    }

    public static String decrypt(byte[] encryptedData) {
        byte[] decryptedBytes = SymmetricCipher.decrypt(encryptedData, DigestUtils.digest(KeyProvider.getKey(), true).getBytes());
        // The decrypted bytes are turned into a String with the platform default charset, matching
        // data.getBytes() in encrypt.
        return new String(decryptedBytes);
    }
}
