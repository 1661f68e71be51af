/*
 * Fetches remote configuration for a set of keys. It posts device and app details, plus each key's
 * locally cached value, to a server. It then turns the JSON reply into CacheEntry records saved
 * through ConfigManager2. enqueue checks the cached expiry before sending, while sendBatch sends
 * without any check; sendBatchNow lets only one request run at a time through the shared sending
 * flag and passes the reply to handleResponse, which stamps the keys in lastSeenMillis and walks
 * the returned items. Every record saved from one reply gets the same next-refresh time, 24 to 48
 * hours ahead, and requested keys the reply leaves out are saved with that time as well.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.network.HttpHelper;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.CommonUtil;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.ParamsBuilder;
import com.xiaomi.onetrack.util.ThreadPool;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DelayedSender {
    /**
     * Upper bound and fallback for a stored percent: parsePercent keeps only values from 0 to 100
     * and uses 100 otherwise, and saveList always writes 100.
     */
    private static final int DEFAULT_PERCENT = 100;
    private static final int FLAG_NONE = 0;
    /**
     * These values are reused in three places: as the reply code that counts as success in
     * handleResponse, as the per-item mode in processItem, and as the message code SenderHandler
     * acts on.
     */
    private static final int MODE_FULL = 0;
    private static final int MODE_PARTIAL = 1;
    private static final int MODE_SINGLE = 2;
    /**
     * 48 hours in milliseconds; needsRefresh treats a cached expiry further ahead than this as
     * invalid.
     */
    private static final long TWO_DAYS_MS = 172800000;
    /**
     * 30 minutes in milliseconds; markDedup stores now plus this window for each key.
     */
    private static final long DEDUP_WINDOW_MS = 1800000;
    /**
     * Set while a request is in flight, so concurrent calls to sendBatchNow are dropped, not
     * queued.
     */
    private static AtomicBoolean sending = new AtomicBoolean(false);
    /**
     * Maps a key to the time its dedup window ends, not to the time it was last sent.
     */
    private static ConcurrentHashMap<String, Long> lastSeenMillis = new ConcurrentHashMap<>();
    /**
     * Built at class load on the main looper, so handleMessage always runs on the main thread.
     */
    private static SenderHandler handler = new SenderHandler(Looper.getMainLooper());
    private static ConcurrentHashMap<String, Boolean> pendingKeys =
            new ConcurrentHashMap<String, Boolean>();
    private static final String TAG = StringDecryptor.decrypt2(new byte[]{}, 152);
    public static final String PREFIX_KEY = StringDecryptor.decrypt2(new byte[]{}, 243);
    public static final String SUFFIX_KEY = XorDecoder.decode(new byte[]{}, 130);
    public static final String SCHEME_KEY = XorDecoder.decode(new byte[]{}, 132);
    public static final String CONFIG_KEY = StringDecryptor.decrypt2(new byte[]{}, 52);
    public static final String ENABLED_KEY = XorDecoder.decode(new byte[]{}, 43);
    public static final String VERSION_KEY = XorDecoder.decode(new byte[]{}, 100);
    public static final String TIMESTAMP_KEY = XorDecoder.decode(new byte[]{}, 169);
    private static final String ALT_KEY = StringDecryptor.decrypt2(new byte[]{}, 18);
    private static final String DELETE_VALUE = StringDecryptor.decrypt2(new byte[]{}, 6);
    private static final String TYPE_KEY = StringDecryptor.decrypt2(new byte[]{}, 231);
    public static final String STATUS_KEY = XorDecoder.decode(new byte[]{}, 117);
    private static final String ID_KEY = StringDecryptor.decrypt2(new byte[]{}, 84);
    private static final String ACTION_KEY = XorDecoder.decode(new byte[]{}, 240);
    private static final String COUNT_KEY = XorDecoder.decode(new byte[]{}, 42);
    private static final String LIST_KEY = XorDecoder.decode(new byte[]{}, 74);

    /**
     * Returns the shared map itself, so callers change the same instance.
     */
    public static ConcurrentHashMap<String, Boolean> getPendingKeys() {
        return pendingKeys;
    }

    public static SenderHandler getHandler() {
        return handler;
    }

    /**
     * Only consults the 30-minute window in lastSeenMillis; it ignores the cached expiry and
     * network state, which needsRefresh checks.
     */
    public static boolean isSendAllowed(String key) {
        return isDueForSend(key);
    }

    /**
     * Returns false when there is no network, so enqueue sends nothing offline. Otherwise it
     * returns true when nothing is cached for the key, when the cached expiry has passed, or when
     * that expiry is more than two days ahead. For example, an expiry 50 hours ahead counts as
     * stale, because processItems never sets one beyond 48 hours.
     */
    private static boolean needsRefresh(String key) {
        if (!NetworkUtils.isNetworkConnected()) {
            Logger.info(StringDecryptor.decrypt2(new byte[]{}, 223),
                    StringDecryptor.decrypt2(new byte[]{}, 249));
            return false;
        } else {
            CacheEntry entry = ConfigManager2.getInstance().getEntry(key);
            if (entry == null) {
                return true;
            } else {
                long expiry = entry.timestamp;
                return expiry < System.currentTimeMillis() || expiry - System.currentTimeMillis() > TWO_DAYS_MS;
            }
        }
    }

    /**
     * No record means the key was never answered, so it is allowed.
     */
    private static boolean isDueForSend(String key) {
        Long lastSent = lastSeenMillis.get(key);
        if (lastSent == null) {
            return true;
        } else {
            // The stored value is an end time, so a negative difference means the window has
            // passed. A difference above 30 minutes means the stored end lies further ahead than
            // markDedup could have set it, for example after the clock moved back, and is also
            // treated as due.
            long elapsed = lastSent - System.currentTimeMillis();
            return elapsed < 0 || lastSent - System.currentTimeMillis() > DEDUP_WINDOW_MS;
        }
    }

    /**
     * Sends without the refresh or dedup checks that enqueue and isSendAllowed apply.
     */
    public static void sendBatch(List identifiers) {
        sendBatchNow(identifiers);
    }

    /**
     * Sends only this one key, and on the calling thread, so the HTTP call blocks the caller.
     */
    public static void enqueue(String key) {
        if (needsRefresh(key)) {
            ArrayList<String> batch = new ArrayList<>();
            batch.add(key);
            sendBatchNow(batch);
        } else {
            Logger.info(StringDecryptor.decrypt2(new byte[]{}, 64),
                    XorDecoder.decode(new byte[]{}, 151));
        }
    }

    /**
     * Builds a JSON array with one object per key, holding the key and its locally cached value.
     * If anything throws, the objects added so far are still returned, so the payload can be
     * partial.
     */
    private static String buildPayload(List<String> identifiers) {
        JSONArray result = new JSONArray();
        try {
            for (int i = 0; i < identifiers.size(); i++) {
                JSONObject item = new JSONObject();
                String key = identifiers.get(i);
                item.put(XorDecoder.decode(new byte[]{}, 237), key);
                item.put(StringDecryptor.decrypt2(new byte[]{}, 65),
                        ConfigManager2.getInstance().getValue(key));
                result.put(item);
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
        return result.toString();
    }

    /**
     * Runs asynchronously on the shared thread pool.
     */
    public static void dispatchConfig(String key) {
        ThreadPool.execute(new SendTask(key));
    }

    /**
     * An empty body is ignored. Only a reply code equal to MODE_FULL (0) is processed, and any
     * exception while parsing or storing is logged and swallowed, so a failed reply leaves the
     * cache as it was.
     */
    public static void handleResponse(String responseBody, List<String> identifiers) {
        if (TextUtils.isEmpty(responseBody)) return;
        try {
            JSONObject response = new JSONObject(responseBody);
            int code = response.optInt(XorDecoder.decode(new byte[]{}, 250));
            if (code == MODE_FULL) {
                // Keys are stamped before their items are processed, so a later failure still
                // leaves them inside the 30-minute window.
                markDedup(identifiers);
                JSONObject data = response.optJSONObject(XorDecoder.decode(new byte[]{}, 162));
                processItems(data.optJSONArray(StringDecryptor.decrypt2(new byte[]{}, 32)), identifiers);
            }
        } catch (Exception e) {
            Logger.info(StringDecryptor.decrypt2(new byte[]{}, 200),
                    StringDecryptor.decrypt2(new byte[]{}, 36) + e.toString());
        }
    }

    /**
     * Stores now plus 30 minutes per key; a duplicate key in the list simply overwrites its own
     * stamp.
     */
    private static void markDedup(List<String> identifiers) {
        if (identifiers == null || identifiers.size() == 0) {
            return;
        } else {
            for (int i = 0; i < identifiers.size(); i++) {
                lastSeenMillis.put(identifiers.get(i),
                        System.currentTimeMillis() + DEDUP_WINDOW_MS);
            }
        }
    }

    /**
     * Returns at once when the disabled check passes. Otherwise, only the caller that wins the
     * compare-and-set performs the request, and any call made meanwhile returns without sending.
     */
    private static void sendBatchNow(List<String> identifiers) {
        Logger.info(XorDecoder.decode(new byte[]{}, 189),
                StringDecryptor.decrypt2(new byte[]{}, 164) + identifiers.toString());
        if (CommonUtil.isDisabled(StringDecryptor.decrypt2(new byte[]{}, 253))) return;
        if (sending.compareAndSet(false, true)) {
            // Form fields are gathered in a HashMap, so their order in the request is not fixed.
            Map<String, String> form = new HashMap<>();
            try {
                Context ctx = AppContext.getContext();
                form.put(StringDecryptor.decrypt2(new byte[]{}, 106),
                        OaidManager.getInstance().getOaid(ctx));
                form.put(StringDecryptor.decrypt2(new byte[]{}, 147), CommonUtil.getBrand());
                form.put(StringDecryptor.decrypt2(new byte[]{}, 46), CommonUtil.getDeviceId());
                // Reports one of two device-type strings, depending on whether the device is
                // detected as a tablet.
                String deviceType = DeviceUtil.isTablet(ctx) ?
                        StringDecryptor.decrypt2(new byte[]{}, 129) :
                        XorDecoder.decode(new byte[]{}, 230);
                form.put(XorDecoder.decode(new byte[]{}, 194), deviceType);
                form.put(XorDecoder.decode(new byte[]{}, 9),
                        StringDecryptor.decrypt2(new byte[]{}, 170));
                form.put(StringDecryptor.decrypt2(new byte[]{}, 212), AppContext.getAppId());
                form.put(XorDecoder.decode(new byte[]{}, 238), CommonUtil.getOsVersion());
                form.put(StringDecryptor.decrypt2(new byte[]{}, 58), DeviceUtil.getModel());
                form.put(StringDecryptor.decrypt2(new byte[]{}, 145), CommonUtil.getLocale());
                // Carries each requested key with its cached value, as built by buildPayload.
                form.put(XorDecoder.decode(new byte[]{}, 134), buildPayload(identifiers));
                form.put(XorDecoder.decode(new byte[]{}, 171), AppContext.getAppVersion());
                form.put(StringDecryptor.decrypt2(new byte[]{}, 4),
                        XorDecoder.decode(new byte[]{}, 212));
                form.put(StringDecryptor.decrypt2(new byte[]{}, 146),
                        StringDecryptor.decrypt2(new byte[]{}, 164));
                String builtParams = ParamsBuilder.getInstance().build();
                Logger.info(XorDecoder.decode(new byte[]{}, 246),
                        StringDecryptor.decrypt2(new byte[]{}, 101) + builtParams);
                // Posts the form to the address built from ParamsBuilder; any exception it throws
                // is caught below.
                String httpResponse = HttpHelper.postForm(builtParams, form, true);
                Logger.info(StringDecryptor.decrypt2(new byte[]{}, 167),
                        StringDecryptor.decrypt2(new byte[]{}, 138) + httpResponse);
                handleResponse(httpResponse, identifiers);
            } catch (Exception error) {
                Logger.error(StringDecryptor.decrypt2(new byte[]{}, 230),
                        XorDecoder.decode(new byte[]{}, 196) + error.getMessage());
            } finally {
                // Cleared in finally, so a failed request does not block later sends.
                sending.set(false);
            }
        }
    }

    /**
     * Every record from one reply shares nextTime, which is now plus 24 hours plus a random part
     * under 24 hours. For example, a random draw of 43,200,000 gives now + 129,600,000 ms (36
     * hours). That always falls within the two-day limit in needsRefresh.
     */
    private static void processItems(JSONArray entries, List<String> existingKeys) throws JSONException {
        Logger.info(StringDecryptor.decrypt2(new byte[]{}, 171),
                StringDecryptor.decrypt2(new byte[]{}, 21));
        long nextTime = System.currentTimeMillis() + 86400000 +
                new Random().nextInt(86400000);
        if (entries != null && entries.length() > 0) {
            List<String> processedKeys = new ArrayList<>();
            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = entries.optJSONObject(i);
                // Items that are not objects, or that have no key, are skipped and not counted as
                // processed.
                String key = entry == null ? "" :
                        entry.optString(StringDecryptor.decrypt2(new byte[]{}, 73));
                Logger.info(StringDecryptor.decrypt2(new byte[]{}, 246),
                        StringDecryptor.decrypt2(new byte[]{}, 163) + key);
                if (!TextUtils.isEmpty(key)) {
                    processedKeys.add(key);
                    processItem(key, entry, nextTime);
                }
            }
            // Requested keys that the reply did not cover still get the new expiry, so they are
            // not asked for again immediately.
            pruneStale(existingKeys, nextTime, processedKeys);
        } else {
            // An empty or missing item list saves every requested key with the new expiry and no
            // content.
            saveList(existingKeys, nextTime);
        }
    }

    /**
     * When a version is already cached and the server's is not newer, only the expiry is
     * refreshed. For example, local 3 and server 3 refreshes the timestamp only, while local 0
     * always goes on to store the item.
     */
    private static void processItem(String key, JSONObject entry, long nextTime) throws JSONException {
        int version = entry == null ? 0 :
                entry.optInt(StringDecryptor.decrypt2(new byte[]{}, 231));
        int localVersion = ConfigManager2.getInstance().getInt(key);
        Logger.info(StringDecryptor.decrypt2(new byte[]{}, 108),
                StringDecryptor.decrypt2(new byte[]{}, 226) + localVersion +
                StringDecryptor.decrypt2(new byte[]{}, 208) + version);
        if (localVersion > 0 && version <= localVersion) {
            storeTimestamp(entry, nextTime);
            return;
        }
        // A missing mode reads as 0 through optInt, which falls into the full-store branch.
        int mode = entry == null ? -1 :
                entry.optInt(StringDecryptor.decrypt2(new byte[]{}, 95));
        Logger.info(XorDecoder.decode(new byte[]{}, 91),
                XorDecoder.decode(new byte[]{}, 160) + mode);
        // Modes 0 and 1 replace the stored config, mode 2 merges an array into the cached one, and
        // any other mode stores nothing.
        if (mode == MODE_FULL || mode == MODE_PARTIAL) {
            storeEntry(entry, nextTime, version);
        } else if (mode == MODE_SINGLE) {
            storeWithExtra(entry, nextTime);
        } else {
            Logger.info(StringDecryptor.decrypt2(new byte[]{}, 102),
                    XorDecoder.decode(new byte[]{}, 162));
        }
    }

    /**
     * Builds a record only when the entry has the required field. Its config is the entry after
     * mergeExtras, which is null if that merge threw.
     */
    private static void storeWithExtra(JSONObject entry, long nextTime) {
        ArrayList<CacheEntry> list = new ArrayList<>();
        if (entry != null && entry.has(XorDecoder.decode(new byte[]{}, 136))) {
            CacheEntry record = new CacheEntry();
            record.content = entry.optString(XorDecoder.decode(new byte[]{}, 115));
            String key = entry.optString(StringDecryptor.decrypt2(new byte[]{}, 89));
            record.key = key;
            record.percent = parsePercent(entry);
            record.timestamp = nextTime;
            record.config = mergeExtras(key, entry);
            list.add(record);
        } else {
            Logger.info(StringDecryptor.decrypt2(new byte[]{}, 86),
                    XorDecoder.decode(new byte[]{}, 130));
        }
        if (!list.isEmpty()) {
            ConfigManager2.getInstance().saveEntriesAsync(list);
        } else {
            Logger.info(StringDecryptor.decrypt2(new byte[]{}, 169),
                    XorDecoder.decode(new byte[]{}, 206));
        }
    }

    /**
     * Saves a record carrying only the key and the new expiry, with no content, percent or config
     * set here.
     */
    private static void storeTimestamp(JSONObject entry, long nextTime) {
        ArrayList<CacheEntry> list = new ArrayList<>();
        if (entry != null) {
            CacheEntry record = new CacheEntry();
            record.key = entry.optString(StringDecryptor.decrypt2(new byte[]{}, 216));
            record.timestamp = nextTime;
            list.add(record);
        }
        if (!list.isEmpty()) {
            ConfigManager2.getInstance().saveEntriesAsync(list);
        } else {
            Logger.info(XorDecoder.decode(new byte[]{}, 255),
                    XorDecoder.decode(new byte[]{}, 54));
        }
    }

    /**
     * Stores the whole entry as the record's config. The version argument is not read in this
     * method.
     */
    private static void storeEntry(JSONObject entry, long nextTime, int version) throws JSONException {
        ArrayList<CacheEntry> list = new ArrayList<>();
        if (entry != null) {
            CacheEntry record = new CacheEntry();
            record.content = entry.optString(XorDecoder.decode(new byte[]{}, 117));
            record.key = entry.optString(StringDecryptor.decrypt2(new byte[]{}, 165));
            record.percent = parsePercent(entry);
            record.timestamp = nextTime;
            // When the entry lacks this field and the cached config for the key holds an array, an
            // array from the cached config is put into the entry first. This changes the caller's
            // JSONObject in place.
            if (!entry.has(StringDecryptor.decrypt2(new byte[]{}, 62))) {
                CacheEntry existing = ConfigManager2.getInstance().getEntry(record.key);
                if (existing != null && existing.config != null &&
                    existing.config.optJSONArray(XorDecoder.decode(new byte[]{}, 37)) != null) {
                    JSONArray oldExtras = existing.config.optJSONArray(XorDecoder.decode(new byte[]{}, 46));
                    entry.put(XorDecoder.decode(new byte[]{}, 180), oldExtras);
                }
            }
            record.config = entry;
            list.add(record);
        }
        if (!list.isEmpty()) {
            ConfigManager2.getInstance().saveEntriesAsync(list);
        } else {
            Logger.info(StringDecryptor.decrypt2(new byte[]{}, 161),
                    StringDecryptor.decrypt2(new byte[]{}, 87));
        }
    }

    /**
     * A missing value gives 100, and a value outside 0 to 100 also gives 100. For example, 150
     * gives 100, -5 gives 100 and 40 stays 40.
     */
    private static int parsePercent(JSONObject entry) {
        int pct = DEFAULT_PERCENT;
        try {
            int value = entry.optInt(StringDecryptor.decrypt2(new byte[]{}, 217), DEFAULT_PERCENT);
            if (value >= 0 && value <= DEFAULT_PERCENT) {
                pct = value;
            }
        } catch (Exception e) {
            Logger.info(StringDecryptor.decrypt2(new byte[]{}, 239),
                    XorDecoder.decode(new byte[]{}, 52) + e.getMessage());
        }
        return pct;
    }

    /**
     * Merges the cached array for this key with the incoming one, writes the result into the
     * incoming object and returns that same object. It returns null on any exception.
     */
    private static JSONObject mergeExtras(String key, JSONObject incoming) {
        try {
            CacheEntry existing = ConfigManager2.getInstance().getEntry(key);
            JSONArray oldArray = existing != null && existing.config != null ?
                    existing.config.optJSONArray(XorDecoder.decode(new byte[]{}, 5)) : null;
            JSONArray newArray = incoming.optJSONArray(XorDecoder.decode(new byte[]{}, 119));
            JSONArray merged = mergeArrays(oldArray, newArray);
            incoming.put(StringDecryptor.decrypt2(new byte[]{}, 120), merged);
            return incoming;
        } catch (Exception e) {
            Logger.error(XorDecoder.decode(new byte[]{}, 122),
                    StringDecryptor.decrypt2(new byte[]{}, 22) + e.toString());
            return null;
        }
    }

    /**
     * Changes the first array in place: for each incoming item, the first existing element with a
     * matching id is removed, then the item is appended unless it is flagged for deletion. An
     * incoming id that matches nothing just adds the item. If an element throws, the loop stops
     * and the partly merged array is returned.
     */
    private static JSONArray mergeArrays(JSONArray merged, JSONArray incoming) {
        try {
            if (incoming != null) {
                for (int i = 0; i < incoming.length(); i++) {
                    JSONObject item = incoming.optJSONObject(i);
                    String id = item.optString(XorDecoder.decode(new byte[]{}, 216));
                    if (merged != null) {
                        for (int j = 0; j < merged.length(); j++) {
                            if (TextUtils.equals(id, merged.optJSONObject(j)
                                    .optString(XorDecoder.decode(new byte[]{}, 130)))) {
                                merged.remove(j);
                                break;
                            }
                        }
                    }
                    // An item counts as a deletion when it has the first field and either lacks
                    // the second field or the third field's value equals the same decoded string
                    // as DELETE_VALUE.
                    boolean shouldDelete = item.has(XorDecoder.decode(new byte[]{}, 138))
                                    && (!item.has(XorDecoder.decode(new byte[]{}, 172)) ||
                                        TextUtils.equals(item.optString(XorDecoder.decode(new byte[]{}, 168)),
                                        StringDecryptor.decrypt2(new byte[]{}, 6)));
                    if (!shouldDelete) {
                        // The result array is created only when there is something to keep, so a
                        // call with no cached array and only deletions returns null.
                        if (merged == null) {
                            merged = new JSONArray();
                        }
                        merged.put(item);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt2(new byte[]{}, 120),
                    StringDecryptor.decrypt2(new byte[]{}, 204) + e.toString());
        }
        return merged;
    }

    /**
     * Removes the kept keys from the caller's list itself, then saves the remaining keys. Equal
     * sizes are taken to mean every requested key was answered, and nothing is saved. Any
     * exception, such as from a list that cannot be changed, is logged.
     */
    private static void pruneStale(List<String> keys, long expiry, List<String> keep) {
        try {
            if (keys.size() != keep.size()) {
                keys.removeAll(keep);
                saveList(keys, expiry);
            }
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt2(new byte[]{}, 163),
                    StringDecryptor.decrypt2(new byte[]{}, 137) + e.toString());
        }
    }

    /**
     * Writes placeholder records with a key, percent 100 and the expiry, but no content or config.
     * They are saved in one asynchronous batch.
     */
    private static void saveList(List<String> keys, long expiry) {
        try {
            ArrayList<CacheEntry> list = new ArrayList<>();
            for (int i = 0; i < keys.size(); i++) {
                CacheEntry entry = new CacheEntry();
                entry.key = keys.get(i);
                entry.percent = DEFAULT_PERCENT;
                entry.timestamp = expiry;
                list.add(entry);
            }
            ConfigManager2.getInstance().saveEntriesAsync(list);
        } catch (Exception e) {
            Logger.error(XorDecoder.decode(new byte[]{}, 162),
                    XorDecoder.decode(new byte[]{}, 153) + e.toString());
        }
    }

    /**
     * Runs the response handling on the thread pool, off the caller's thread.
     */
    public static void dispatchResponse(JSONObject response) {
        ThreadPool.execute(new ConfigEventDispatcher(response));
    }

    public static class SenderHandler extends Handler {
        private SenderHandler(Looper looper) {
            super(looper);
        }

        /**
         * Only message code 0 is handled, and only when it carries an object. That object is cast
         * to String, a failed cast is caught and logged, and the parse is moved off the main
         * thread to the pool.
         */
        @Override
        public void handleMessage(Message msg) {
            Logger.info(StringDecryptor.decrypt2(new byte[]{}, 133),
                    XorDecoder.decode(new byte[]{}, 220) + msg.what);
            if (msg.what == MODE_FULL) {
                if (msg.obj != null) {
                    try {
                        String body = (String) msg.obj;
                        Logger.info(XorDecoder.decode(new byte[]{}, 168),
                                XorDecoder.decode(new byte[]{}, 107) + body);
                        ThreadPool.execute(new ParseTask(this, body));
                    } catch (Exception e) {
                        Logger.error(StringDecryptor.decrypt2(new byte[]{}, 242),
                                StringDecryptor.decrypt2(new byte[]{}, 216) + e.getMessage());
                    }
                } else {
                    Logger.info(XorDecoder.decode(new byte[]{}, 69),
                            XorDecoder.decode(new byte[]{}, 8));
                }
            }
        }
    }
}
