/*
 * Runnable that cleans up the event database while holding the EventCache's helper as a lock. It
 * computes a cutoff at midnight seven days ago and queries with a where clause bound to that
 * cutoff. If any rows come back, it deletes with the same clause and logs the count. It then
 * enables UploadPolicy only when the cache holds no events. Exceptions are logged instead of
 * thrown, and the cursor is closed in finally.
 */
package com.xiaomi.onetrack.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Calendar;

import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;
import com.xiaomi.onetrack.config.UploadPolicy;
import com.xiaomi.onetrack.util.Logger;

public class ExpiredRecordCleaner implements Runnable {

    public final EventCache cache;

    public ExpiredRecordCleaner(EventCache cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
        // Locking the helper object makes this cleanup wait for, and exclude, other code that
        // locks the same helper.
        synchronized (EventCache.getDbHelper(cache)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = EventCache.getDbHelper(cache).getWritableDatabase();
                Calendar time = Calendar.getInstance();
                time.setTimeInMillis(System.currentTimeMillis());
                // The lenient Calendar carries an out-of-range day back into the previous year, so
                // day 3 minus 7 lands in late December. The following sets zero the hour, minute
                // and second, and milliseconds keep their current value.
                time.set(Calendar.DAY_OF_YEAR, time.get(Calendar.DAY_OF_YEAR) - 7);
                time.set(Calendar.HOUR_OF_DAY, 0);
                time.set(Calendar.MINUTE, 0);
                time.set(Calendar.SECOND, 0);
                long timeInMillis = time.getTimeInMillis();
                String whereClause = XorDecoder.decode(new byte[]{}, 243);
                String[] whereArgs = {Long.toString(timeInMillis)};
                cursor = db.query(StringDecryptor.decrypt2(new byte[]{}, 126), new String[]{}, whereClause, whereArgs, null, null, XorDecoder.decode(new byte[]{}, 244));
                // The query only decides whether delete runs, and the row count delete returns is
                // what gets logged.
                if (cursor.getCount() != 0) {
                    int deleteCount = db.delete(StringDecryptor.decrypt2(new byte[]{}, 33), whereClause, whereArgs);
                    Logger.log(XorDecoder.decode(new byte[]{}, 51), XorDecoder.decode(new byte[]{}, 73) + deleteCount);
                }
                long count = EventCache.getInstance().getCount();
                // The policy is enabled only for an empty cache after cleanup: a count of 0 gives
                // true, a count of 5 gives false.
                UploadPolicy.setEnabled(count == 0);
                Logger.log(XorDecoder.decode(new byte[]{}, 18), XorDecoder.decode(new byte[]{}, 174) + count);
            } catch (Exception e) {
                Logger.logError(StringDecryptor.decrypt2(new byte[]{}, 180), StringDecryptor.decrypt2(new byte[]{}, 96) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
