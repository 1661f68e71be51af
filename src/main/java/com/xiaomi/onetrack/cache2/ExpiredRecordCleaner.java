/*
 * Deletes cached rows older than midnight seven days ago: run computes that cutoff, counts
 * matching rows with a query, deletes them only if any match, and logs the count, all while
 * holding the lock of the cache's database helper.
 */
package com.xiaomi.onetrack.cache2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.util.Logger;

import java.util.Calendar;

import app.crypto.AdCallback;
import app.crypto.StringDecoder;

public class ExpiredRecordCleaner implements Runnable {

    public final EventCache cache;

    public ExpiredRecordCleaner(EventCache cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
        // Locking the helper object serializes this cleanup with any other code that synchronizes
        // on the same helper.
        synchronized (EventCache.getDatabaseHelper(cache)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = EventCache.getDatabaseHelper(cache).getWritableDatabase();
                Calendar deadline = Calendar.getInstance();
                deadline.setTimeInMillis(System.currentTimeMillis());
                // Calendar is lenient by default, so early in January the negative day rolls back
                // into the previous year, e.g. day 3 becomes 27 December.
                deadline.set(Calendar.DAY_OF_YEAR, deadline.get(Calendar.DAY_OF_YEAR) - 7);
                deadline.set(Calendar.HOUR_OF_DAY, 0);
                deadline.set(Calendar.MINUTE, 0);
                deadline.set(Calendar.SECOND, 0);
                // Run at 15:30 on day 20, the cutoff is day 13 at 00:00:00 local time.
                long time = deadline.getTimeInMillis();
                //one week before today
                String whereClause = StringDecoder.decode(new byte[]{}, 20);
                String[] whereArgs = {Long.toString(time)};
                cursor = db.query(AdCallback.decrypt(new byte[]{}, 162), new String[]{}, whereClause, whereArgs, null, null, AdCallback.decrypt(new byte[]{}, 152));
                if (cursor.getCount() != 0) {
                    int count = db.delete(StringDecoder.decode(new byte[]{}, 23), whereClause, whereArgs);
                    Logger.info(StringDecoder.decode(new byte[]{-101, -1, -78, -35, -77, -38, -82, -63, -77, -2, -97, -15, -112, -9, -110, -32}, 218), AdCallback.decrypt(new byte[]{}, 160) + count);
                }
                if (Logger.debugEnabled) {
                    Logger.info(AdCallback.decrypt(new byte[]{}, 0), StringDecoder.decode(new byte[]{}, 167) + cache.getRecordCount());
                }
            } catch (Exception e) {
                // Errors are logged at debug level and swallowed, and the finally block still
                // closes the cursor.
                Logger.debug(StringDecoder.decode(new byte[]{}, 70), AdCallback.decrypt(new byte[]{}, 6) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
