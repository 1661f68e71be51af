/*
 * Stores pending events in one SQLite table and hands them out in batches of at most 100. A single
 * lazily created instance owns a DatabaseHelper, and that helper object is also the lock for
 * querying, inserting, deleting, per-ID updating and expiry cleanup, so these never interleave.
 * Creating the instance posts a cleaner task to the worker thread. After that, callers insert
 * records, call queryRecords for the due records plus a flag saying whether the table was read to
 * its end, and then delete or update those rows by ID. Whether a row is due depends on its retry
 * count, its stored time and the back-off interval from UploadPolicy.
 */
package com.xiaomi.onetrack.cache2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.crypto.StringDecoder;
import app.crypto.TextDecoder;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.cache.model.EventBatch;
import com.xiaomi.onetrack.cache.model.EventRecord;
import com.xiaomi.onetrack.upload.QueryResult;
import com.xiaomi.onetrack.cache.worker.WorkerHandler;
import com.xiaomi.onetrack.config.UploadPolicy;
import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;

/**
 * Manage the access to database
 */
public class EventCache {

    private static final String TAG = null;

    /**
     * Retry ceiling shared by isDue and removeExpired. At this count or above a row is never due
     * again, and removeExpired passes this number as its single where argument.
     */
    private static final int MAX_RETRY_COUNT = 4; // Max 4 retry times

    /**
     * Caps how many due rows one queryRecords call collects, and so how large an upload batch can
     * be.
     */
    private static final int MAX_BATCH_SIZE = 100; // Max 100 items per query

    private static final int MAX_CACHE_BYTES = 200 * 1024;

    private static final int MAX_AGE_SECONDS = 300;

    private static final int RETENTION_DAYS = 7;

    private static final String STATE_KEY = null;

    /**
     * Created by init under the class lock; getInstance falls back to init when it is still null.
     */
    private static EventCache instance;

    /**
     * Opens the database and also serves as the monitor that the querying, inserting, deleting,
     * updating and cleanup methods synchronize on.
     */
    private final DatabaseHelper dbHelper;


    /**
     * Private so that init is the only place an instance is built; the helper comes from the
     * global AppContext rather than a caller's context.
     */
    private EventCache() {
        Context context = AppContext.getContext();
        dbHelper = new DatabaseHelper(context);

        // Runs the cleaner on the worker thread right after construction, so the caller of init or
        // getInstance is not blocked by database work.
        scheduleInit();
    }

    /**
     * Static entry point that delegates to the private instance insert, returning its row id or
     * -1.
     */
    public static long insert(EventCache cache, EventRecord record) {

        return cache.insert(record);

    }

    /**
     * Clear all records
     */
    private void clear() {
        // Called from queryRecords while that method holds the dbHelper lock. Passing a null where
        // clause to delete removes every row of the table, and any failure is only printed.
        try {
            SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
            writableDatabase.delete(StringDecoder.decode(new byte[]{}, 242), null, null);
            Logger.i(StringDecoder.decode(new byte[]{}, 149), TextDecoder.decode(new byte[]{}, 229));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Query the list of pending events
     *
     * @return QueryResult, or null when the query failed
     */
    public QueryResult queryRecords() {
        // Holding the helper lock keeps inserts and deletes from changing rows while the cursor is
        // walked.
        synchronized (dbHelper) {

            Cursor cursor = null;

            try {
                SQLiteDatabase db = dbHelper.getReadableDatabase();

                String tablename = TextDecoder.decode(new byte[]{}, 117);
                String orderBy = StringDecoder.decode(new byte[]{}, 189);

                // Reads the whole table in the decoded ordering. Filtering by due time and the
                // batch limit happen in Java below, not in SQL.
                cursor = db.query(tablename, null, null,
                        null, null, null, orderBy);
                int idCol = cursor.getColumnIndex(TextDecoder.decode(new byte[]{}, 50));
                cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 114));
                cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 183));
                cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 90));
                int timeCol = cursor.getColumnIndex(TextDecoder.decode(new byte[]{}, 21));
                int contentCol = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 169));
                int retryCol = cursor.getColumnIndex(TextDecoder.decode(new byte[]{}, 54));

                ArrayList<EventRecord> eventArrayList = new ArrayList<>();
                // One timestamp is taken for the whole scan, so every row is judged against the
                // same moment.
                long now = System.currentTimeMillis();

                // Just query pending MAX_BATCH_SIZE items
                int itemCount = 0;
                while (cursor.moveToNext()) {
                    // When current event is unavailable, skip it temporarily
                    int retryTimes = cursor.getInt(retryCol);
                    long cursorTime = cursor.getLong(timeCol);
                    // Rows still waiting out their back-off, or past the retry ceiling, are
                    // skipped and stay in the table for a later query.
                    if (!isDue(now, cursorTime, retryTimes)) {
                        continue;
                    }

                    int type = cursor.getInt(idCol);
                    String contentStr = cursor.getString(contentCol);
                    EventRecord record = new EventRecord();
                    record.setEventName(contentStr);
                    record.setType(type);
                    record.setTimestamp(cursorTime);
                    record.setRetryCount(retryTimes);
                    eventArrayList.add(record);
                    itemCount ++;
                    // Stops once 100 rows are collected, leaving the cursor on the last row read
                    // rather than after the end.
                    if (itemCount >= MAX_BATCH_SIZE) {
                        break;
                    }
                }

                // Stays true when nothing was collected, whether the table is empty or every row
                // was skipped.
                boolean noMore = true;
                if (eventArrayList.size() > 0) {
                    Logger.i(TextDecoder.decode(new byte[]{}, 90), TextDecoder.decode(new byte[]{}, 183) + eventArrayList.size());
                    // Distinguishes the two ways the loop ends. If it broke at the 100th due row,
                    // the cursor is not after the last row, so noMore is false. If moveToNext ran
                    // out, for example with 40 rows read, noMore is true.
                    noMore = cursor.isAfterLast();
                    if (noMore) {
                        Logger.i(StringDecoder.decode(new byte[]{}, 200), StringDecoder.decode(new byte[]{}, 158));
                    }
                }
                return new QueryResult(itemCount, eventArrayList, noMore);
            } catch (SQLiteBlobTooBigException e) {
                Logger.w(StringDecoder.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 232), e);
                //  Too big, delete all old data
                clear();
            } catch (Exception e) {
                Logger.i(TextDecoder.decode(new byte[]{}, 205), "", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // Reached only after an exception; callers must treat null as a failed query, not as
            // an empty one.
            return null;
        }
    }

    /**
     * Post an {@link ExpiredRecordCleaner} to the worker
     */
    public void scheduleInit() {
        WorkerHandler.post(new ExpiredRecordCleaner(this));
    }

    /**
     * Remove expired record
     */
    public void removeExpired() {
        synchronized (dbHelper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase databaseWritable = dbHelper.getWritableDatabase();

                String whereClause = TextDecoder.decode(new byte[]{}, 241);
                // MAX_RETRY_COUNT is bound as text ("4") to the placeholder in the decoded where
                // clause.
                String[] whereArgs = new String[]{Long.toString(MAX_RETRY_COUNT)};
                cursor = databaseWritable.query(StringDecoder.decode(new byte[]{}, 26), new String[]{},
                                whereClause, whereArgs, null, null, TextDecoder.decode(new byte[]{}, 87));
                // The count only decides whether to run the delete; the same clause and arguments
                // then pick the rows that are deleted.
                int count = cursor.getCount();
                if (count != 0) {
                    int number = databaseWritable.delete(TextDecoder.decode(new byte[]{}, 71), whereClause, whereArgs);
                    Logger.i(StringDecoder.decode(new byte[]{}, 11), TextDecoder.decode(new byte[]{}, 129) + number);
                }
                // The extra count query runs only in debug builds.
                if(Logger.isDebug){
                    Logger.i(TextDecoder.decode(new byte[]{}, 4), TextDecoder.decode(new byte[]{}, 180) + getRecordCount());
                }
            } catch (Exception e) {
                Logger.e(TextDecoder.decode(new byte[]{}, 149), TextDecoder.decode(new byte[]{}, 115) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Takes no lock itself, so it can be called from inside the synchronized methods, which
     * already hold the helper lock.
     */
    public long getRecordCount() {
        SQLiteDatabase dbReadable = dbHelper.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(dbReadable, TextDecoder.decode(new byte[]{}, 139));
    }

    /**
     * Static accessor that exposes the instance's helper, and with it the shared lock object.
     */
    public static DatabaseHelper getDatabaseHelper(EventCache cache){
        return cache.dbHelper;
    }

    /**
     * Lazily creates the instance from the global AppContext when init has not run yet.
     */
    public static EventCache getInstance() {
        if (instance == null) {
            init(AppContext.getContext());
        }
        return instance;
    }

    /**
     * Double-checked creation. The outer check skips locking once the instance exists, and the
     * inner check stops two threads that both passed the outer check from each building one. The
     * context argument is not used; the constructor reads AppContext itself.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (EventCache.class) {
                if (instance == null) {
                    instance = new EventCache();
                }
            }
        }
    }

    public void runListenerTask(EventBatch event) {

        // Any Throwable from posting the task is logged and swallowed, so the caller never sees a
        // failure to schedule.
        try {
            WorkerHandler.post(new ListenerTask(this, event));
        } catch (Throwable ex) {
            Logger.i(TextDecoder.decode(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 94) + ex.getMessage());
        }

    }

    /**
     * Insert a record into database
     *
     * @param record EventRecord to be inserted
     * @return row id for inserted record, or -1 on failure
     */
    private long insert(EventRecord record) {
        // Same lock as queryRecords and deleteByIds, so a new row never appears in the middle of a
        // batch scan.
        synchronized (dbHelper) {

            long newid = -1;

            try {
                // Invalid records are rejected before the database is opened, and -1 is returned.
                if (!record.isValid()) {
                    Logger.d(StringDecoder.decode(new byte[]{}, 172), TextDecoder.decode(new byte[]{}, 146) + record.getType());
                    return newid;
                }

                SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();

                ContentValues cv = new ContentValues();
                cv.put(TextDecoder.decode(new byte[]{}, 103), record.getEventName());
                cv.put(TextDecoder.decode(new byte[]{}, 188), record.getPayload());
                cv.put(TextDecoder.decode(new byte[]{}, 123), record.getType());
                cv.put(TextDecoder.decode(new byte[]{}, 122), record.getTimestamp());
                cv.put(StringDecoder.decode(new byte[]{}, 146), record.getExtra());

                String tablename = StringDecoder.decode(new byte[]{}, 107);
                // SQLiteDatabase.insert returns the new row id, or -1 if the row could not be
                // added.
                newid = writableDatabase.insert(tablename, null, cv);
                Logger.i(StringDecoder.decode(new byte[]{}, 195), StringDecoder.decode(new byte[]{}, 255) + newid);
                if(Logger.isDebug){
                    Logger.i(TextDecoder.decode(new byte[]{}, 172), TextDecoder.decode(new byte[]{}, 13) + getRecordCount());
                }
            } catch (Throwable ex) {
                // Every Throwable, including errors from opening the database, is turned into a -1
                // result.
                Logger.i(StringDecoder.decode(new byte[]{}, 105), TextDecoder.decode(new byte[]{}, 157) + ex.getMessage());
                return -1;
            }
            return newid;
        }
    }

    /**
     * Delete records by ID list.
     *
     * @param idList ID list for records to be deleted
     */
    public int deleteByIds(ArrayList<Integer> idList) {
        // Returns how many rows were deleted. Null and empty lists return 0 without touching the
        // database.
        synchronized (dbHelper) {
            int rows = 0;

            if (idList == null) {
                return 0;
            }

            if (idList.size() == 0) {
                return rows;
            }

            try {
                SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();

                // The capacity estimate assumes each ID is about as long as the first one, plus
                // one separator character. For IDs [5, 12, 7] that is 16 + (1 + 1) × 3 = 22; the
                // builder grows if the estimate is too small.
                StringBuilder idArgs = new StringBuilder(16 + (Long.toString(idList.get(0)).length() + 1) * idList.size());
                // Builds the where clause as a decoded prefix, the first ID, a decoded separator
                // before each further ID, and a decoded suffix. The IDs are written in directly
                // instead of being bound as arguments.
                idArgs.append(StringDecoder.decode(new byte[]{}, 69)).append(StringDecoder.decode(new byte[]{}, 238)).append(idList.get(0));
                int length = idList.size();
                for (int i = 1; i < length; i++) {
                    idArgs.append(TextDecoder.decode(new byte[]{}, 116)).append(idList.get(i));
                }
                idArgs.append(StringDecoder.decode(new byte[]{}, 28));
                // whereArgs is null because the ID values are already inside the clause.
                rows = writableDatabase.delete(TextDecoder.decode(new byte[]{}, 54), idArgs.toString(), null);
                Logger.i(TextDecoder.decode(new byte[]{48, 84, 25, 118, 24, 113, 5, 106, 24, 85, 52, 90, 59, 92, 57, 75}, 113),
                        TextDecoder.decode(new byte[]{}, 57) + rows);
                if (Logger.isDebug) {
                    Logger.i(StringDecoder.decode(new byte[]{97, 103, 53, 68, 76, 69, 73, 114, 88, 122, 66, 67, 68, 50, 52, 65, 89, 81, 90, 106, 69, 81, 61, 61, 10}, 43),
                            StringDecoder.decode(new byte[]{}, 133) + getRecordCount());
                }
            } catch (Exception e) {
                Logger.w(StringDecoder.decode(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 54) + e);
                // A failed delete reports 0 rows, the same value as an empty list.
                rows = 0;
            }

            return rows;
        }
    }


    public void markUploaded(ArrayList<Integer> list) {

        // Runs one statement per ID inside a single transaction while holding the shared helper
        // lock.
        synchronized (dbHelper) {

            try {
                // Null or empty input returns before the database is opened.
                if (list == null || list.size() <= 0) {
                    return;
                }

                // Decoded value is not used
                TextDecoder.decode(new byte[]{}, 128);

                SQLiteDatabase db = null;
                boolean marked = false;

                try {
                    try {
                        db = dbHelper.getWritableDatabase();
                        // All per-ID statements share this transaction, so they are committed
                        // together or not at all.
                        db.beginTransaction();
                        for (int id : list) {
                            db.execSQL(String.format(TextDecoder.decode(new byte[]{}, 105),
                                    StringDecoder.decode(new byte[]{}, 180),
                                    StringDecoder.decode(new byte[]{}, 163),
                                    TextDecoder.decode(new byte[]{}, 152),
                                    TextDecoder.decode(new byte[]{}, 113),
                                    id
                            ));
                        }
                        // Reached only if every execSQL succeeded. Without this call,
                        // endTransaction rolls back all updates from this batch.
                        db.setTransactionSuccessful();
                        marked = true;
                    } catch (Exception e) {
                        Logger.w(StringDecoder.decode(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 178) + e.getMessage());
                    }
                } catch (Throwable t) {
                    // Exceptions are already caught by the inner block, so this path handles
                    // Errors. It still ends the transaction and closes the database before
                    // rethrowing.
                    if (db != null) {
                        try {
                            db.endTransaction();
                            db.close();
                        } catch (Exception e) {
                            Logger.w(TextDecoder.decode(new byte[]{}, 157), TextDecoder.decode(new byte[]{}, 184) + e.getMessage());
                        }
                    }
                    // The rethrown Throwable is caught by the outermost handler, which logs it, so
                    // it never leaves this method.
                    throw t;
                }

                // Normal path. The transaction is ended here and commits or rolls back depending
                // on whether setTransactionSuccessful ran.
                if (db != null) {
                    try {
                        db.endTransaction();
                        db.close();
                    } catch (Exception e) {
                        // The close failure is logged differently after a successful or a failed update
                        if (marked) {
                            Logger.w(TextDecoder.decode(new byte[]{-13, -105, -38, -75, -37, -78, -58, -87, -37, -106, -9, -103, -8, -97, -6, -120}, 178),
                                    TextDecoder.decode(new byte[]{}, 20) + e.getMessage());
                        } else {
                            Logger.w(TextDecoder.decode(new byte[]{115, 23, 90, 53, 91, 50, 70, 41, 91, 22, 119, 25, 120, 31, 122, 8}, 50),
                                    TextDecoder.decode(new byte[]{}, 92) + e.getMessage());
                        }
                    }
                }
            } catch (Throwable ex) {
                Logger.i(TextDecoder.decode(new byte[]{}, 10), TextDecoder.decode(new byte[]{}, 136) + ex.getMessage());
            }
        }

    }

    /**
     * Whether a record with the given retry count is due for another upload attempt
     */
    public boolean isDue(long now, long origin, int retryTimes) {

        // Rows that have never been retried are always due.
        if (retryTimes <= 0) {
            return true;
        }

        // For retry counts 1 to 3, the row is due once the time since its stored time reaches the
        // back-off interval. Math.abs also covers a stored time later than now.
        if (retryTimes < MAX_RETRY_COUNT) {
            long offset = Math.abs(now - origin);
            // The interval table is indexed from zero, so a row retried twice uses getInterval(1).
            int backOffMillis = UploadPolicy.getInterval(retryTimes - 1);
            if (offset < backOffMillis) {
                return false;
            } else {
                return true;
            }
        }

        // Retry counts of 4 or more are never due, so such rows stay out of batches until
        // removeExpired deletes them.
        return false;
    }

    /**
     * Database helper implementation for {@link EventCache}.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {

        public static final String TABLE_NAME = null;
        public static final String COLUMN_ID = null;
        public static final String COLUMN_TYPE = null;
        public static final String COLUMN_TIME = null;
        public static final String COLUMN_DATA = null;
        public static final String COLUMN_STATUS = null;
        public static final String COLUMN_EXTRA = null;
        public static final String COLUMN_COUNT = null;
        public static final String COLUMN_LEVEL = null;
        /**
         * SQLiteOpenHelper compares this with the version stored in the file to decide between
         * onCreate and onUpgrade.
         */
        private static final int DATABASE_VERSION = 1;
        private static final String DATABASE_NAME = null;

        /**
         * The database file name comes from a decoded string, and no cursor factory is used.
         */
        public DatabaseHelper(Context context) {
            super(context, TextDecoder.decode(new byte[]{}, 155), null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file is first created; the schema is built from a single
            // decoded SQL statement.
            String sql = StringDecoder.decode(new byte[]{}, 214);
            db.execSQL(sql);
        }

        /**
         * SQLiteOpenHelper calls this only for an existing file whose stored version is lower than
         * DATABASE_VERSION. It makes no schema changes.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
    }

}
