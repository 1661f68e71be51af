/*
 * Keeps a process-wide cache of keyed configuration entries backed by a SQLite table, and answers
 * typed lookups into each entry's JSON config. Readers go through getEntry or findItem, which call
 * loadEntry when a key is absent from the cache or flagged in staleKeys. loadEntry runs a
 * RecordLoader on BackgroundWorker, waits up to five seconds and caches the result. Writes go the
 * other way: saveEntriesAsync posts a StoreBatchTask holding this manager and the list, and the
 * static getDbHelper and writeEntries accessors let such tasks reach the private helper and
 * writer. writeEntries upserts rows in one transaction and marks each key stale, so the next read
 * reloads it.
 */
package com.xiaomi.onetrack.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.cache.BackgroundWorker;
import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;

/**
 * Single shared instance reached through getInstance; the constructor is private, so only the
 * nested InstanceHolder creates it.
 */
public class ConfigManager2 {
    /**
     * Upper bound for a percentage, and the fallback wherever no valid percentage can be read.
     */
    private static final int MAX_PERCENT = 100;
    private static final String TAG = null;

    private EventDbHelper dbHelper;
    /**
     * Loaded entries by key; a key appears here only after loadEntry gets a non-null entry for it,
     * and deleteEntry removes it.
     */
    private ConcurrentHashMap<String, CacheEntry> cache = new ConcurrentHashMap<>();
    // Keys whose stored entry was rewritten and must be reloaded before the cached copy is used.
    private ConcurrentHashMap<String, Boolean> staleKeys = new ConcurrentHashMap<>();

    /**
     * Builds the database helper from the context supplied by AppContext; this runs once, when
     * InstanceHolder is initialized.
     */
    private ConfigManager2() {
        Context applicationContext = AppContext.getContext();
        this.dbHelper = new EventDbHelper(applicationContext);
    }

    /**
     * Returns the config's percentage when it lies within 0..100, otherwise 100.
     */
    public static int readPercent(JSONObject config) {
        return readPercentValue(config);
    }

    // Accessors used by the background tasks.
    public static EventDbHelper getDbHelper(ConfigManager2 manager) {
        return manager.dbHelper;
    }

    /**
     * Lets code holding a manager reference reach the private writeEntries.
     */
    public static void writeEntries(ConfigManager2 manager, ArrayList list) {
        manager.writeEntries(list);
    }

    /**
     * The instance is created when InstanceHolder is first initialized, that is, on the first call
     * here.
     */
    public static ConfigManager2 getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Returns at once and the rows are written later on BackgroundWorker, so a read made right
     * after this call can still see the previously cached entry.
     */
    public void saveEntriesAsync(ArrayList<CacheEntry> entries) {
        BackgroundWorker.post(new StoreBatchTask(this, entries));
    }

    /**
     * Upserts each entry inside one transaction: it counts the rows matching the key, updates them
     * when any exist, and otherwise inserts a new row. Key and timestamp are always put; config,
     * as JSON text, and content are put only when non-null, so an update leaves those columns
     * untouched when the entry lacks them.
     */
    private void writeEntries(ArrayList<CacheEntry> entries) {
        SQLiteDatabase db = null;
        try {
            try {
                db = this.dbHelper.getWritableDatabase();
                db.beginTransaction();
                // One selection string serves both the count and the update, each bound to the
                // entry key as its single argument.
                String selection = StringDecryptor.decrypt2(new byte[]{}, 65);
                Iterator<CacheEntry> it = entries.iterator();
                while (it.hasNext()) {
                    CacheEntry entry = it.next();
                    ContentValues values = new ContentValues();
                    values.put(XorDecoder.decode(new byte[]{}, 120), entry.key);
                    values.put(XorDecoder.decode(new byte[]{}, 69), entry.timestamp);
                    if (entry.config != null) {
                        values.put(StringDecryptor.decrypt2(new byte[]{}, 134), entry.config.toString());
                    }
                    if (entry.content != null) {
                        values.put(StringDecryptor.decrypt2(new byte[]{}, 125), entry.content);
                    }
                    String table = StringDecryptor.decrypt2(new byte[]{}, 236);
                    // Choosing update or insert per key avoids adding a second row for a stored
                    // key; for example, a key already present gives a count of 1, and its row is
                    // updated in place.
                    long count = DatabaseUtils.queryNumEntries(db, table, selection, new String[]{entry.key});
                    if (count > 0) {
                        int updated = db.update(StringDecryptor.decrypt2(new byte[]{}, 165), values, selection, new String[]{entry.key});
                        Logger.debug(XorDecoder.decode(new byte[]{}, 40), XorDecoder.decode(new byte[]{}, 77) + updated);
                    } else {
                        long rowId = db.insert(StringDecryptor.decrypt2(new byte[]{}, 172), null, values);
                        Logger.debug(XorDecoder.decode(new byte[]{}, 181), XorDecoder.decode(new byte[]{}, 199) + rowId);
                    }
                    // The key is marked stale rather than refreshed in the cache, so the next
                    // getEntry or findItem for it reloads from the database. The mark is set
                    // inside the loop, before the transaction ends.
                    this.staleKeys.put(entry.key, true);
                }
                // Without this call, endTransaction would roll back every update and insert made
                // in the loop.
                db.setTransactionSuccessful();
                if (db != null) {
                    try {
                        db.endTransaction();
                    } catch (Exception e) {
                        Logger.error(XorDecoder.decode(new byte[]{}, 188), StringDecryptor.decrypt2(new byte[]{}, 82) + e);
                    }
                }
            } catch (Exception e2) {
                // A failure anywhere in the loop lands here, and the transaction is ended without
                // being marked successful, so none of the batch is kept. If getWritableDatabase
                // itself failed, db is still null and nothing is ended.
                Logger.error(StringDecryptor.decrypt2(new byte[]{}, 1), StringDecryptor.decrypt2(new byte[]{}, 214), e2);
                if (db != null) {
                    try {
                        db.endTransaction();
                    } catch (Exception e3) {
                        Logger.error(StringDecryptor.decrypt2(new byte[]{}, 255), XorDecoder.decode(new byte[]{}, 205) + e3);
                    }
                }
            }
        } catch (Throwable th) {
            // Reached only by a Throwable that escapes the inner handler, such as an Error; the
            // transaction is ended before the Throwable is rethrown.
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e4) {
                    Logger.error(StringDecryptor.decrypt2(new byte[]{}, 134), XorDecoder.decode(new byte[]{}, 99) + e4);
                }
            }
            throw th;
        }
    }

    /**
     * Blocks the caller until the background delete task has run, then drops the cached copy, so a
     * later read reloads from the database. A failure in the task is only printed, and the cache
     * entry is still removed.
     */
    public void deleteEntry(String key) {
        StoreDeleteTask storeDeleteTask = new StoreDeleteTask(this, key);
        FutureTask futureTask = new FutureTask(storeDeleteTask, null);
        BackgroundWorker.post(futureTask);
        try {
            futureTask.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.cache.remove(key);
    }

    /**
     * Returns the named field of the matching item. It returns defaultValue when no item is found,
     * or when the field is missing or not convertible, because JSONObject.getBoolean throws in
     * those cases.
     */
    public boolean getBoolean(String key, String itemName, String field, boolean defaultValue) {
        try {
            JSONObject item = findItem(key, itemName);
            if (item == null) {
                Logger.debug(XorDecoder.decode(new byte[]{}, 65), StringDecryptor.decrypt2(new byte[]{}, 190));
                return defaultValue;
            }
            return item.getBoolean(field);
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt2(new byte[]{}, 67), XorDecoder.decode(new byte[]{}, 201) + e.toString());
            return defaultValue;
        }
    }

    /**
     * Reads one string from the entry's top-level config, and returns an empty string when the
     * entry or its config is absent or the field is missing.
     */
    public String getExtra(String key) {
        CacheEntry entry = getEntry(key);
        if (entry != null && entry.config != null) {
            return entry.config.optString(XorDecoder.decode(new byte[]{}, 145));
        }
        return "";
    }

    /**
     * Same lookup and fallback as getBoolean, using getString.
     */
    public String getString(String key, String itemName, String field, String defaultValue) {
        try {
            JSONObject item = findItem(key, itemName);
            if (item == null) {
                Logger.debug(StringDecryptor.decrypt2(new byte[]{}, 6), XorDecoder.decode(new byte[]{}, 47));
                return defaultValue;
            }
            return item.getString(field);
        } catch (Exception e) {
            Logger.error(XorDecoder.decode(new byte[]{}, 149), StringDecryptor.decrypt2(new byte[]{}, 205) + e.toString());
            return defaultValue;
        }
    }

    /**
     * A stored field value of -1 cannot be told apart from a defaultValue of -1; getPercent relies
     * on -1 to mean not found.
     */
    public int getInt(String key, String itemName, String field, int defaultValue) {
        try {
            JSONObject item = findItem(key, itemName);
            if (item == null) {
                Logger.debug(XorDecoder.decode(new byte[]{}, 153), StringDecryptor.decrypt2(new byte[]{}, 200));
                return defaultValue;
            }
            return item.getInt(field);
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt2(new byte[]{}, 12), StringDecryptor.decrypt2(new byte[]{}, 32) + e.toString());
            return defaultValue;
        }
    }

    /**
     * Same lookup and fallback as getBoolean; JSONObject.getLong also accepts a numeric string.
     */
    public long getLong(String key, String itemName, String field, long defaultValue) {
        try {
            JSONObject item = findItem(key, itemName);
            if (item == null) {
                Logger.debug(XorDecoder.decode(new byte[]{}, 146), StringDecryptor.decrypt2(new byte[]{}, 30));
                return defaultValue;
            }
            return item.getLong(field);
        } catch (Exception e) {
            Logger.error(XorDecoder.decode(new byte[]{}, 183), XorDecoder.decode(new byte[]{}, 62) + e.toString());
            return defaultValue;
        }
    }

    /**
     * Same lookup and fallback as getBoolean, using getDouble.
     */
    public double getDouble(String key, String itemName, String field, double defaultValue) {
        try {
            JSONObject item = findItem(key, itemName);
            if (item == null) {
                Logger.debug(XorDecoder.decode(new byte[]{}, 103), StringDecryptor.decrypt2(new byte[]{}, 232));
                return defaultValue;
            }
            return item.getDouble(field);
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt2(new byte[]{}, 254), XorDecoder.decode(new byte[]{}, 176) + e.toString());
            return defaultValue;
        }
    }

    /**
     * Refreshes the entry if needed, then scans the config's item array for the first object whose
     * name field equals itemName. It returns null for an empty key or itemName, a missing entry,
     * config or array, no match, or any exception, including an array element that is not an
     * object.
     */
    private JSONObject findItem(String key, String itemName) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(itemName)) {
            try {
                // Reloads when the key was never loaded or writeEntries has marked it stale; a
                // false flag, set by loadEntry, means the cached copy is current.
                if (this.cache.get(key) == null || (this.staleKeys.containsKey(key) && this.staleKeys.get(key))) {
                    loadEntry(key);
                }
                CacheEntry entry = this.cache.get(key);
                if (entry != null) {
                    JSONObject config = entry.config;
                    if (config != null) {
                        JSONArray items = config.optJSONArray(XorDecoder.decode(new byte[]{}, 21));
                        if (items == null) {
                            return null;
                        }
                        // Linear scan in array order; if two items share a name, the earlier one
                        // wins.
                        for (int n = 0; n < items.length(); ++n) {
                            JSONObject item = items.getJSONObject(n);
                            if (TextUtils.equals(itemName, item.optString(StringDecryptor.decrypt2(new byte[]{}, 222)))) {
                                if (Logger.debugEnabled) {
                                    StringBuilder message = new StringBuilder().append(XorDecoder.decode(new byte[]{}, 249));
                                    String itemText = item != null ? item.toString() : "";
                                    Logger.debug(XorDecoder.decode(new byte[]{}, 15), message.append(itemText).toString());
                                }
                                return item;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(XorDecoder.decode(new byte[]{}, 25), StringDecryptor.decrypt2(new byte[]{}, 224) + e.toString());
            }
            return null;
        }
        return null;
    }

    /**
     * Uses the same refresh rule as findItem. If loading fails or times out, whatever was cached
     * before, possibly stale, is still returned, or null when nothing was cached.
     */
    public CacheEntry getEntry(String key) {
        Logger.debug(StringDecryptor.decrypt2(new byte[]{}, 99), XorDecoder.decode(new byte[]{}, 168) + key);
        if (!TextUtils.isEmpty(key)) {
            Logger.debug(StringDecryptor.decrypt2(new byte[]{}, 140), StringDecryptor.decrypt2(new byte[]{}, 74) + this.staleKeys + XorDecoder.decode(new byte[]{}, 187) + this.cache.get(key));
            try {
                if (this.cache.get(key) == null || (this.staleKeys.containsKey(key) && this.staleKeys.get(key))) {
                    loadEntry(key);
                }
            } catch (Exception e) {
                Logger.error(StringDecryptor.decrypt2(new byte[]{}, 96), XorDecoder.decode(new byte[]{}, 19) + e.getMessage());
            }
            return this.cache.get(key);
        }
        return null;
    }

    /**
     * Returns an empty string when no entry exists; content itself can still be null, since
     * writeEntries treats it as optional.
     */
    public String getValue(String key) {
        CacheEntry entry = getEntry(key);
        return entry != null ? entry.content : "";
    }

    /**
     * Reads one top-level integer from the config; gives 0 when the entry, the config or the field
     * is absent, following optInt.
     */
    public int getInt(String key) {
        CacheEntry entry = getEntry(key);
        if (entry != null && entry.config != null) {
            return entry.config.optInt(StringDecryptor.decrypt2(new byte[]{}, 100));
        }
        return 0;
    }

    /**
     * Returns true only when the config explicitly contains the flag with a true value; optBoolean
     * also accepts the string "true". Everything else, including errors, gives false.
     */
    public boolean getFlag(String key, String flag) {
        try {
            CacheEntry entry = getEntry(key);
            if (entry != null && entry.config != null && entry.config.has(flag)) {
                return entry.config.optBoolean(flag);
            }
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt2(new byte[]{}, 9), StringDecryptor.decrypt2(new byte[]{}, 46) + e.toString());
        }
        return false;
    }

    /**
     * Out-of-range values fall back to 100 rather than being clamped to the nearest bound: 150 and
     * -5 both give 100, a missing field gives 100, and 40 gives 40.
     */
    private static int readPercentValue(JSONObject config) {
        try {
            int percent = config.optInt(StringDecryptor.decrypt2(new byte[]{}, 0), MAX_PERCENT);
            if (percent >= 0 && percent <= MAX_PERCENT) {
                return percent;
            }
            return MAX_PERCENT;
        } catch (Exception e) {
            Logger.debug(XorDecoder.decode(new byte[]{}, 109), XorDecoder.decode(new byte[]{}, 249) + e.getMessage());
            return MAX_PERCENT;
        }
    }

    /**
     * Reads the percentage field of a named item. It falls back to the entry's own percent when
     * the item or the field is missing, and to 100 when the key is empty, no entry can be loaded,
     * or an exception occurs.
     */
    public long getPercent(String key, String itemName) {
        if (TextUtils.isEmpty(key)) {
            return MAX_PERCENT;
        }
        try {
            // This check loads only absent keys; a stale key is reloaded inside findItem through
            // getInt.
            if (this.cache.get(key) == null) {
                loadEntry(key);
            }
            if (this.cache.get(key) != null) {
                // -1 is the not-found marker: for example, when no item matches, getInt yields -1
                // and entry.percent is returned instead.
                int percent = getInt(key, itemName, XorDecoder.decode(new byte[]{}, 117), -1);
                if (percent == -1) {
                    CacheEntry entry = this.cache.get(key);
                    if (entry != null) {
                        Logger.debug(StringDecryptor.decrypt2(new byte[]{}, 172), StringDecryptor.decrypt2(new byte[]{}, 211) + entry.percent);
                        return entry.percent;
                    }
                }
                Logger.debug(StringDecryptor.decrypt2(new byte[]{}, 127), XorDecoder.decode(new byte[]{}, 153) + percent);
                return percent;
            }
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt2(new byte[]{}, 214), StringDecryptor.decrypt2(new byte[]{}, 187) + e.toString());
        }
        Logger.debug(XorDecoder.decode(new byte[]{}, 89), XorDecoder.decode(new byte[]{}, 46));
        return MAX_PERCENT;
    }

    /**
     * Runs a RecordLoader on BackgroundWorker and blocks the calling thread for at most five
     * seconds waiting for its CacheEntry. A non-null result replaces the cached entry and clears
     * the stale flag. A null result, a timeout or a failure leaves both the cache and the flag
     * unchanged, and only a failure is logged.
     */
    public void loadEntry(String key) {
        RecordLoader recordLoader = new RecordLoader(this, key);
        FutureTask futureTask = new FutureTask(recordLoader);
        BackgroundWorker.post(futureTask);
        try {
            CacheEntry cacheEntry = (CacheEntry) futureTask.get(5, TimeUnit.SECONDS);
            if (cacheEntry != null) {
                this.cache.put(key, cacheEntry);
                this.staleKeys.put(key, false);
                if (Logger.debugEnabled) {
                    StringBuilder message = new StringBuilder().append(XorDecoder.decode(new byte[]{}, 8)).append(key);
                    String separator = StringDecryptor.decrypt2(new byte[]{}, 249);
                    Logger.debug(StringDecryptor.decrypt2(new byte[]{}, 50), message.append(separator).append(cacheEntry.toString()).toString());
                    return;
                }
                return;
            }
            return;
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt2(new byte[]{}, 87), StringDecryptor.decrypt2(new byte[]{}, 85) + e.toString());
        }
    }

    /**
     * Java class initialization creates INSTANCE once, the first time InstanceHolder is used.
     */
    public static class InstanceHolder {
        private static final ConfigManager2 INSTANCE = new ConfigManager2();

        private InstanceHolder() {
        }

        public static ConfigManager2 getInstance() {
            return INSTANCE;
        }
    }
}
