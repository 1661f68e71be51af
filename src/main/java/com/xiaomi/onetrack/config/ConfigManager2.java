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

public class ConfigManager2 {
    private static final int MAX_PERCENT = 100;
    private static final String TAG = null;

    private EventDbHelper dbHelper;
    private ConcurrentHashMap<String, CacheEntry> cache = new ConcurrentHashMap<>();
    // Keys whose stored entry was rewritten and must be reloaded before the cached copy is used.
    private ConcurrentHashMap<String, Boolean> staleKeys = new ConcurrentHashMap<>();

    private ConfigManager2() {
        Context applicationContext = AppContext.getContext();
        this.dbHelper = new EventDbHelper(applicationContext);
    }

    public static int readPercent(JSONObject jSONObject) {
        return readPercentValue(jSONObject);
    }

    // Accessors used by the background tasks.
    public static EventDbHelper getDbHelper(ConfigManager2 manager) {
        return manager.dbHelper;
    }

    public static void writeEntries(ConfigManager2 manager, ArrayList list) {
        manager.writeEntries(list);
    }

    public static ConfigManager2 getInstance() {
        return InstanceHolder.getInstance();
    }

    public void saveEntriesAsync(ArrayList<CacheEntry> arrayList) {
        BackgroundWorker.post(new StoreBatchTask(this, arrayList));
    }

    private void writeEntries(ArrayList<CacheEntry> arrayList) {
        SQLiteDatabase sQLiteDatabase = null;
        try {
            try {
                sQLiteDatabase = this.dbHelper.getWritableDatabase();
                sQLiteDatabase.beginTransaction();
                String decrypt2 = StringDecryptor.decrypt2(new byte[]{}, 65);
                Iterator<CacheEntry> it = arrayList.iterator();
                while (it.hasNext()) {
                    CacheEntry next = it.next();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(XorDecoder.decode(new byte[]{}, 120), next.key);
                    contentValues.put(XorDecoder.decode(new byte[]{}, 69), Long.valueOf(next.timestamp));
                    if (next.config != null) {
                        contentValues.put(StringDecryptor.decrypt2(new byte[]{}, 134), next.config.toString());
                    }
                    if (next.content != null) {
                        contentValues.put(StringDecryptor.decrypt2(new byte[]{}, 125), next.content);
                    }
                    String decrypt22 = StringDecryptor.decrypt2(new byte[]{}, 236);
                    long queryNumEntries = DatabaseUtils.queryNumEntries(sQLiteDatabase, decrypt22, decrypt2, new String[]{next.key});
                    if (queryNumEntries > 0) {
                        int update = sQLiteDatabase.update(StringDecryptor.decrypt2(new byte[]{}, 165), contentValues, decrypt2, new String[]{next.key});
                        Logger.debug(XorDecoder.decode(new byte[]{}, 40), XorDecoder.decode(new byte[]{}, 77) + update);
                    } else {
                        long insert = sQLiteDatabase.insert(StringDecryptor.decrypt2(new byte[]{}, 172), null, contentValues);
                        Logger.debug(XorDecoder.decode(new byte[]{}, 181), XorDecoder.decode(new byte[]{}, 199) + insert);
                    }
                    this.staleKeys.put(next.key, true);
                }
                sQLiteDatabase.setTransactionSuccessful();
                if (sQLiteDatabase != null) {
                    try {
                        sQLiteDatabase.endTransaction();
                    } catch (Exception e) {
                        Logger.error(XorDecoder.decode(new byte[]{}, 188), StringDecryptor.decrypt2(new byte[]{}, 82) + e);
                    }
                }
            } catch (Exception e2) {
                Logger.error(StringDecryptor.decrypt2(new byte[]{}, 1), StringDecryptor.decrypt2(new byte[]{}, 214), e2);
                if (sQLiteDatabase != null) {
                    try {
                        sQLiteDatabase.endTransaction();
                    } catch (Exception e3) {
                        Logger.error(StringDecryptor.decrypt2(new byte[]{}, 255), XorDecoder.decode(new byte[]{}, 205) + e3);
                    }
                }
            }
        } catch (Throwable th) {
            if (sQLiteDatabase != null) {
                try {
                    sQLiteDatabase.endTransaction();
                } catch (Exception e4) {
                    Logger.error(StringDecryptor.decrypt2(new byte[]{}, 134), XorDecoder.decode(new byte[]{}, 99) + e4);
                }
            }
            throw th;
        }
    }

    public void deleteEntry(String str) {
        StoreDeleteTask storeDeleteTask = new StoreDeleteTask(this, str);
        FutureTask futureTask = new FutureTask(storeDeleteTask, null);
        BackgroundWorker.post(futureTask);
        try {
            futureTask.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.cache.remove(str);
    }

    public boolean getBoolean(String str, String str2, String str3, boolean z) {
        try {
            JSONObject findItem = findItem(str, str2);
            if (findItem == null) {
                Logger.debug(XorDecoder.decode(new byte[]{}, 65), StringDecryptor.decrypt2(new byte[]{}, 190));
                return z;
            }
            return findItem.getBoolean(str3);
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt2(new byte[]{}, 67), XorDecoder.decode(new byte[]{}, 201) + e.toString());
            return z;
        }
    }

    public String getExtra(String str) {
        CacheEntry entry = getEntry(str);
        if (entry != null && entry.config != null) {
            return entry.config.optString(XorDecoder.decode(new byte[]{}, 145));
        }
        return "";
    }

    public String getString(String str, String str2, String str3, String str4) {
        try {
            JSONObject findItem = findItem(str, str2);
            if (findItem == null) {
                Logger.debug(StringDecryptor.decrypt2(new byte[]{}, 6), XorDecoder.decode(new byte[]{}, 47));
                return str4;
            }
            return findItem.getString(str3);
        } catch (Exception e) {
            Logger.error(XorDecoder.decode(new byte[]{}, 149), StringDecryptor.decrypt2(new byte[]{}, 205) + e.toString());
            return str4;
        }
    }

    public int getInt(String str, String str2, String str3, int i) {
        try {
            JSONObject findItem = findItem(str, str2);
            if (findItem == null) {
                Logger.debug(XorDecoder.decode(new byte[]{}, 153), StringDecryptor.decrypt2(new byte[]{}, 200));
                return i;
            }
            return findItem.getInt(str3);
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt2(new byte[]{}, 12), StringDecryptor.decrypt2(new byte[]{}, 32) + e.toString());
            return i;
        }
    }

    public long getLong(String str, String str2, String str3, long j) {
        try {
            JSONObject findItem = findItem(str, str2);
            if (findItem == null) {
                Logger.debug(XorDecoder.decode(new byte[]{}, 146), StringDecryptor.decrypt2(new byte[]{}, 30));
                return j;
            }
            return findItem.getLong(str3);
        } catch (Exception e) {
            Logger.error(XorDecoder.decode(new byte[]{}, 183), XorDecoder.decode(new byte[]{}, 62) + e.toString());
            return j;
        }
    }

    public double getDouble(String str, String str2, String str3, double d) {
        try {
            JSONObject findItem = findItem(str, str2);
            if (findItem == null) {
                Logger.debug(XorDecoder.decode(new byte[]{}, 103), StringDecryptor.decrypt2(new byte[]{}, 232));
                return d;
            }
            return findItem.getDouble(str3);
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt2(new byte[]{}, 254), XorDecoder.decode(new byte[]{}, 176) + e.toString());
            return d;
        }
    }

    private JSONObject findItem(String str, String str2) {
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2)) {
            try {
                if (this.cache.get(str) == null || (this.staleKeys.containsKey(str) && this.staleKeys.get(str).booleanValue())) {
                    loadEntry(str);
                }
                CacheEntry orDefault = this.cache.get(str);
                if (orDefault != null) {
                    JSONObject jSONObject = orDefault.config;
                    if (jSONObject != null) {
                        JSONArray optJSONArray = jSONObject.optJSONArray(XorDecoder.decode(new byte[]{}, 21));
                        if (optJSONArray == null) {
                            return null;
                        }
                        for (int n = 0; n < optJSONArray.length(); ++n) {
                            JSONObject jSONObject2 = optJSONArray.getJSONObject(n);
                            if (TextUtils.equals(str2, jSONObject2.optString(StringDecryptor.decrypt2(new byte[]{}, 222)))) {
                                if (Logger.debugEnabled) {
                                    StringBuilder append = new StringBuilder().append(XorDecoder.decode(new byte[]{}, 249));
                                    String jSONObject3 = jSONObject2 != null ? jSONObject2.toString() : "";
                                    Logger.debug(XorDecoder.decode(new byte[]{}, 15), append.append(jSONObject3).toString());
                                }
                                return jSONObject2;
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

    public CacheEntry getEntry(String str) {
        Logger.debug(StringDecryptor.decrypt2(new byte[]{}, 99), XorDecoder.decode(new byte[]{}, 168) + str);
        if (!TextUtils.isEmpty(str)) {
            Logger.debug(StringDecryptor.decrypt2(new byte[]{}, 140), StringDecryptor.decrypt2(new byte[]{}, 74) + this.staleKeys + XorDecoder.decode(new byte[]{}, 187) + this.cache.get(str));
            try {
                if (this.cache.get(str) == null || (this.staleKeys.containsKey(str) && this.staleKeys.get(str).booleanValue())) {
                    loadEntry(str);
                }
            } catch (Exception e) {
                Logger.error(StringDecryptor.decrypt2(new byte[]{}, 96), XorDecoder.decode(new byte[]{}, 19) + e.getMessage());
            }
            return this.cache.get(str);
        }
        return null;
    }

    public String getValue(String str) {
        CacheEntry entry = getEntry(str);
        return entry != null ? entry.content : "";
    }

    public int getInt(String str) {
        CacheEntry entry = getEntry(str);
        if (entry != null && entry.config != null) {
            return entry.config.optInt(StringDecryptor.decrypt2(new byte[]{}, 100));
        }
        return 0;
    }

    public boolean getFlag(String str, String str2) {
        try {
            CacheEntry entry = getEntry(str);
            if (entry != null && entry.config != null && entry.config.has(str2)) {
                return entry.config.optBoolean(str2);
            }
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt2(new byte[]{}, 9), StringDecryptor.decrypt2(new byte[]{}, 46) + e.toString());
        }
        return false;
    }

    private static int readPercentValue(JSONObject jSONObject) {
        try {
            int optInt = jSONObject.optInt(StringDecryptor.decrypt2(new byte[]{}, 0), MAX_PERCENT);
            if (optInt >= 0 && optInt <= MAX_PERCENT) {
                return optInt;
            }
            return MAX_PERCENT;
        } catch (Exception e) {
            Logger.debug(XorDecoder.decode(new byte[]{}, 109), XorDecoder.decode(new byte[]{}, 249) + e.getMessage());
            return MAX_PERCENT;
        }
    }

    public long getPercent(String str, String str2) {
        if (TextUtils.isEmpty(str)) {
            return MAX_PERCENT;
        }
        try {
            if (this.cache.get(str) == null) {
                loadEntry(str);
            }
            if (this.cache.get(str) != null) {
                int i = getInt(str, str2, XorDecoder.decode(new byte[]{}, 117), -1);
                if (i == -1) {
                    CacheEntry orDefault = this.cache.get(str);
                    if (orDefault != null) {
                        Logger.debug(StringDecryptor.decrypt2(new byte[]{}, 172), StringDecryptor.decrypt2(new byte[]{}, 211) + orDefault.percent);
                        return orDefault.percent;
                    }
                }
                Logger.debug(StringDecryptor.decrypt2(new byte[]{}, 127), XorDecoder.decode(new byte[]{}, 153) + i);
                return i;
            }
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt2(new byte[]{}, 214), StringDecryptor.decrypt2(new byte[]{}, 187) + e.toString());
        }
        Logger.debug(XorDecoder.decode(new byte[]{}, 89), XorDecoder.decode(new byte[]{}, 46));
        return MAX_PERCENT;
    }

    public void loadEntry(String str) {
        RecordLoader recordLoader = new RecordLoader(this, str);
        FutureTask futureTask = new FutureTask(recordLoader);
        BackgroundWorker.post(futureTask);
        try {
            CacheEntry cacheEntry = (CacheEntry) futureTask.get(5, TimeUnit.SECONDS);
            if (cacheEntry != null) {
                this.cache.put(str, cacheEntry);
                this.staleKeys.put(str, false);
                if (Logger.debugEnabled) {
                    StringBuilder append = new StringBuilder().append(XorDecoder.decode(new byte[]{}, 8)).append(str);
                    String str2 = StringDecryptor.decrypt2(new byte[]{}, 249);
                    Logger.debug(StringDecryptor.decrypt2(new byte[]{}, 50), append.append(str2).append(cacheEntry.toString()).toString());
                    return;
                }
                return;
            }
            return;
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt2(new byte[]{}, 87), StringDecryptor.decrypt2(new byte[]{}, 85) + e.toString());
        }
    }

    public static class InstanceHolder {
        private static final ConfigManager2 INSTANCE = new ConfigManager2();

        private InstanceHolder() {
        }

        public static ConfigManager2 getInstance() {
            return INSTANCE;
        }
    }
}
