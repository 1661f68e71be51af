/*
 * Loads one configuration record for a given key from the manager's database, wrapped as a
 * Callable so it can be submitted as a task. loadRecord runs a query whose selection is bound to
 * the key, reads the first matching row into a CacheEntry, parses the stored config JSON and
 * derives percent from it through ConfigManager2.readPercent. Any query or read failure is logged
 * and gives null, and every cursor that was obtained is closed before returning or rethrowing.
 */
package com.xiaomi.onetrack.config;

import android.database.Cursor;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import java.util.concurrent.Callable;

import org.json.JSONObject;

import app.crypto.AdCallback;
import app.crypto.StringDecoder;

public class RecordLoader implements Callable {
    public final ConfigManager2 helper;
    public final String key;

    public RecordLoader(ConfigManager2 manager, String key) {
        this.helper = manager;
        this.key = key;
    }

    public CacheEntry loadRecord() throws Exception {
        Cursor cursor;
        try {
            String selection = AdCallback.decode(new byte[]{}, 172);
            // Opening the database or running the query can throw, and that is logged with null
            // returned before any cursor exists.
            cursor = ConfigManager2.getDbHelper(this.helper).getWritableDatabase().query(AdCallback.decode(new byte[]{}, 37), null, selection, new String[]{this.key}, null, null, null);
        } catch (Exception e) {
            Logger.log(AdCallback.decode(new byte[]{}, 186), e.getMessage());
            return null;
        }
        CacheEntry cacheEntry = null;
        try {
            // Column indexes are looked up once by name; getColumnIndex gives -1 for a column the
            // result does not have.
            int keyIndex = cursor.getColumnIndex(AdCallback.decode(new byte[]{}, 22));
            int configIndex = cursor.getColumnIndex(AdCallback.decode(new byte[]{}, 95));
            int contentIndex = cursor.getColumnIndex(AdCallback.decode(new byte[]{}, 170));
            int timeIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 58));
            // Only the first matching row is read, so further rows with the same key are ignored,
            // and an empty result leaves cacheEntry null.
            if (cursor.moveToNext()) {
                cacheEntry = new CacheEntry();
                cacheEntry.key = cursor.getString(keyIndex);
                String config = cursor.getString(configIndex);
                // A null or empty config column leaves config null, and readPercent is then called
                // with null.
                if (!TextUtils.isEmpty(config)) {
                    // Malformed JSON throws here, and the catch below discards the partly filled
                    // entry and returns null.
                    cacheEntry.config = new JSONObject(config);
                }
                cacheEntry.percent = ConfigManager2.readPercent(cacheEntry.config);
                cacheEntry.content = cursor.getString(contentIndex);
                cacheEntry.timestamp = cursor.getLong(timeIndex);
            }
        } catch (Exception e) {
            Logger.log(AdCallback.decode(new byte[]{}, 186), e.getMessage());
            if (cursor == null) {
                return null;
            }
            try {
                cursor.close();
                return null;
            } catch (Exception closeError) {
                Logger.log(AdCallback.decode(new byte[]{}, 173), AdCallback.decode(new byte[]{}, 144));
                return null;
            }
        } catch (Throwable t) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception closeError) {
                    Logger.log(AdCallback.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 56));
                }
            }
            throw t;
        }
        // Both the found and not-found paths close the cursor; they differ only in returning the
        // entry or null.
        if (cacheEntry != null) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Logger.log(StringDecoder.decode(new byte[]{}, 9), StringDecoder.decode(new byte[]{}, 21));
                }
            }
            return cacheEntry;
        }
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                Logger.log(AdCallback.decode(new byte[]{}, 213), AdCallback.decode(new byte[]{}, 176));
            }
        }
        return null;
    }

    /**
     * A Future built from this task yields the CacheEntry, or null when the record is missing or
     * unreadable.
     */
    @Override
    public Object call() throws Exception {
        return loadRecord();
    }
}
