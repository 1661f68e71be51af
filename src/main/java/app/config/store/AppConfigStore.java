/*
 * Holds one process-wide instance that keeps two maps of JSON-derived values, a config map and a
 * state map, each loaded from PrefStore as a JSON string and saved back the same way, plus getters
 * for single preference values with fallback defaults. Loading merges into what a map already
 * holds, while updateConfig replaces the config map wholesale before persisting it. Event
 * reporting turns an event name and string parameters into a report key and a typed parameter map,
 * then hands both to SessionTracker. In-memory gzip and gunzip helpers serve readEncryptedAsset,
 * which chains asset loading, decompression and AES decryption of Base64 text.
 */
package app.config.store;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.surksr.DeviceInfo;
import com.umeng.commonsdk.UMConfigure;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

import app.asset.crypto.AesUtils;
import app.asset.crypto.DigestUtils;
import app.log.internal.core.util.Logger;
import app.asset.crypto.PrefStore;
import app.asset.crypto.AdSource;
import app.asset.crypto.StringSealer;
import app.net.stats.report.AdSdkManager;
import app.net.stats.event.report.Call;
import app.core.config.main.constants.Defaults;
import app.asset.crypto.AppSession;
import app.config.SessionTracker;
import app.crypto.Pack;
import app.crypto.XorDecoder;

public class AppConfigStore {
    /**
     * Created lazily by getInstance and reused for every later call.
     */
    public static AppConfigStore instance;
    /**
     * Filled by loadStateMap and mergeJson and written by saveStateMap; values are whatever
     * JSONObject.get returned, such as String, Integer or a nested JSONObject.
     */
    public HashMap<String, Object> stateMap = new HashMap<>();
    /**
     * Filled by loadConfigMap, replaced by updateConfig and written by saveConfig.
     */
    public HashMap<String, Object> configMap = new HashMap<>();

    public static AppConfigStore getInstance() {
        if (instance == null) {
            instance = new AppConfigStore();
        }
        return instance;
    }

    /**
     * Reads the decompressed stream in 1024-byte chunks until read returns -1. On any failure,
     * such as input without a gzip header, the error is logged and null is returned, so callers
     * must handle null. The finally block closes all three streams whichever way the try ends.
     */
    public static byte[] gunzip(byte[] compressed) {
        GZIPInputStream gis = null;
        ByteArrayOutputStream baos = null;
        ByteArrayInputStream byteArrayInputStream = null;
        byte[] bytes = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(compressed);
            gis = new GZIPInputStream(byteArrayInputStream);
            byte[] buffer = new byte[1024];
            int offset = -1;
            baos = new ByteArrayOutputStream();
            while ((offset = gis.read(buffer, 0, buffer.length)) != -1) {
                baos.write(buffer, 0, offset);
            }
            bytes = baos.toByteArray();
            baos.flush();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.error(Pack.decrypt2(new byte[]{}, 222), Pack.decrypt2(new byte[]{}, 4) + e);
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }

                if (gis != null) {
                    gis.close();
                }

                if (byteArrayInputStream != null) {
                    byteArrayInputStream.close();
                }
            } catch (Throwable e) {
                e.printStackTrace();
                Logger.error(XorDecoder.decode(new byte[]{}, 197), Pack.decrypt2(new byte[]{}, 184) + e);
            }
        }
        return bytes;
    }

    /**
     * Both a missing key and a stored empty string fall back to Defaults.DEFAULT_VALUE.
     */
    public String getStringValue() {
        String s = PrefStore.getString(Pack.decrypt2(new byte[]{}, 110), "");
        if (TextUtils.isEmpty(s)) {
            s = Defaults.DEFAULT_VALUE;
        }
        return s;
    }

    /**
     * Adds stored entries on top of the current map without clearing it, so keys already present
     * but absent from the stored JSON survive. A malformed stored string fails inside the
     * JSONObject constructor and is only logged, leaving the map unchanged.
     */
    public void loadConfigMap() {
        try {
            String jsonString = PrefStore.getString(Pack.decrypt2(new byte[]{}, 134), "");
            if (!TextUtils.isEmpty(jsonString)) {
                Logger.info(XorDecoder.decode(new byte[]{}, 42), XorDecoder.decode(new byte[]{}, 82) + jsonString);
                JSONObject jsonObject = new JSONObject(jsonString);
                Iterator iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    Object value = jsonObject.get(key);
                    this.configMap.put(key, value);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.info(Pack.decrypt2(new byte[]{}, 113), Pack.decrypt2(new byte[]{}, 19) + e);
        }
    }

    public boolean isEnabled() {
        return PrefStore.getBoolean(Pack.decrypt2(new byte[]{}, 90), false);
    }

    /**
     * A null or empty map is ignored and the old config is kept. Otherwise clear-then-putAll makes
     * the config exactly the given map, and saveConfig persists it.
     */
    public void updateConfig(Map<String, Object> map) {
        try {
            if (map != null && map.size() > 0) {
                Logger.info(Pack.decrypt2(new byte[]{}, 65), Pack.decrypt2(new byte[]{}, 13) + map);
                if (configMap != null) {
                    configMap.clear();
                    this.configMap.putAll(map);
                    saveConfig();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.info(XorDecoder.decode(new byte[]{}, 169), XorDecoder.decode(new byte[]{}, 132) + e);
        }
    }

    /**
     * Builds timing parameters: milliseconds since SessionTracker's last active time, plus an
     * exposure value in seconds.
     */
    public HashMap<String, Object> buildTimeParams(String sourceKey, int exposeTime) {
        HashMap<String, Object> result = new HashMap();
        int duration = (int) (AdSource.getInstance().now().getTime() - SessionTracker.getInstance().lastActiveTime);
        // A clock that moved backwards would give a negative duration, so it is clamped to 0.
        if (duration < 0) {
            duration = 0;
        }
        result.put(Pack.decrypt2(new byte[]{}, 83), duration);
        // Zero means no exposure time was given, so it is derived from Call.getStartTime(). The
        // int cast applies before the division by 1000, so 12,345 ms gives 12 seconds.
        if (exposeTime == 0) {
            exposeTime = (int) (AdSource.getInstance().now().getTime() - Call.getStartTime()) / 1000;
        }
        // Values above 40 are capped: two entries get 40 and a third gets a fixed string. An input
        // of 55 yields 40, while exactly 40 takes the else branch, which writes two entries under
        // its own keys.
        if (exposeTime > 40) {
            result.put(Pack.decrypt2(new byte[]{}, 43), 40);
            result.put(Pack.decrypt2(new byte[]{}, 28), 40);
            result.put(XorDecoder.decode(new byte[]{}, 155), XorDecoder.decode(new byte[]{}, 148));
        } else {
            result.put(Pack.decrypt2(new byte[]{}, 96), exposeTime);
            result.put(XorDecoder.decode(new byte[]{}, 167), exposeTime);
        }
        return result;
    }

    public void reportEvent(String eventName, HashMap<String, String> params) {
        String s = "";
        int i = -1;
        HashMap<String, Object> hashMap = new HashMap();
        // Map the event type to the suffix used in the report key
        switch (eventName.hashCode()) {
            case -1434360120:
                if (eventName.equals(XorDecoder.decode(new byte[]{}, 198))) {
                    i = 4;
                }
                break;
            case -1274241265:
                if (eventName.equals(XorDecoder.decode(new byte[]{}, 244))) {
                    i = 2;
                }
                break;
            case 207125154:
                if (eventName.equals(Pack.decrypt2(new byte[]{}, 34))) {
                    i = 1;
                }
                break;
            case 264576131:
                if (eventName.equals(Pack.decrypt2(new byte[]{}, 28))) {
                    i = 5;
                }
                break;
            case 270055497:
                if (eventName.equals(Pack.decrypt2(new byte[]{}, 236))) {
                    i = 3;
                }
                break;
            case 1818829815:
                if (eventName.equals(Pack.decrypt2(new byte[]{}, 183))) {
                    i = 0;
                }
                break;
        }
        switch (i) {
            case 0:
                s = XorDecoder.decode(new byte[]{}, 65);
                break;
            case 1:
                s = XorDecoder.decode(new byte[]{}, 179);
                break;
            case 2:
                s = Pack.decrypt2(new byte[]{}, 59);
                break;
            case 3:
                s = Pack.decrypt2(new byte[]{}, 9);
                break;
            case 4:
                s = Pack.decrypt2(new byte[]{}, 4);
                break;
            case 5:
                s = XorDecoder.decode(new byte[]{}, 245);
                break;
        }
        // Copies params into the typed map while skipping one reserved key. Keys containing a
        // marker substring get non-empty values parsed to Integer, so "12" becomes 12, while "abc"
        // stays a String. A null value counts as empty and is stored as null.
        for (String key : params.keySet()) {
            if (!XorDecoder.decode(new byte[]{}, 77).equals(key)) {
                String value = params.get(key);
                if (key.contains(Pack.decrypt2(new byte[]{}, 156)) && !TextUtils.isEmpty(value)) {
                    try {
                        hashMap.put(key, Integer.valueOf(value));
                    } catch (Exception e) {
                        hashMap.put(key, value);
                    }
                } else {
                    hashMap.put(key, value);
                }
            }
        }
        // Only recognized events get a composed key. Three specific names also get a second report
        // keyed by one parameter plus the suffix. Any missing parameter is concatenated as the
        // text "null".
        if (s.length() > 0) {
            String data;
            if (eventName.equals(XorDecoder.decode(new byte[]{}, 19)) || eventName.equals(XorDecoder.decode(new byte[]{}, 6)) || eventName.equals(XorDecoder.decode(new byte[]{}, 70))) {
                SessionTracker.getInstance().report(XorDecoder.decode(new byte[]{}, 178) + params.get(Pack.decrypt2(new byte[]{}, 106)) + Pack.decrypt2(new byte[]{}, 44) + s, hashMap);
            }
            String adId = params.get(Pack.decrypt2(new byte[]{}, 172));
            // When the suffix contains a marker, a fixed string stands where the ad id would
            // otherwise go in the key.
            if (s.contains(XorDecoder.decode(new byte[]{}, 216))) {
                data = Pack.decrypt2(new byte[]{}, 133);
            } else {
                data = adId;
            }
            String eventKey = XorDecoder.decode(new byte[]{}, 128) + params.get(XorDecoder.decode(new byte[]{}, 43)) + Pack.decrypt2(new byte[]{}, 162) + data + Pack.decrypt2(new byte[]{}, 156) + s;
            SessionTracker.getInstance().report(eventKey, hashMap);
            // Returning here keeps the event from also being reported under its raw name below.
            return;
        }
        SessionTracker.getInstance().report(eventName, hashMap);
    }

    public int getFormatVersion() {
        return PrefStore.getInt(Pack.decrypt2(new byte[]{}, 233), 1);
    }

    /**
     * Synchronized on the instance, so concurrent calls through this method do not lose updates;
     * saveInt writes the same keys without that lock. A missing key starts at 0: a stored 3 with
     * amount 2 stores and returns 5, and a negative amount decrements.
     */
    public synchronized int incrementCounter(String keyName, int amount) {
        int total = PrefStore.getInt(keyName, 0) + amount;
        PrefStore.putInt(keyName, total);
        return total;
    }

    /**
     * Stores wall-clock milliseconds into the shared AppSession.
     */
    public void markStartTime() {
        AppSession.getInstance().startTime = System.currentTimeMillis();
    }

    /**
     * Starts as true, so an exception while querying leaves the result true. Only a missing
     * service, no active network or an unavailable one returns false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean available = true;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(XorDecoder.decode(new byte[]{}, 186));
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo == null || !netInfo.isAvailable()) {
                available = false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.error(Pack.decrypt2(new byte[]{}, 3), XorDecoder.decode(new byte[]{}, 245) + e);
        }
        return available;
    }

    /**
     * The fallback from DeviceInfo.transformValue is computed on each call and not written back to
     * prefs.
     */
    public String getSavedDeviceId() {
        String savedId = PrefStore.getString(XorDecoder.decode(new byte[]{}, 206), "");
        if (TextUtils.isEmpty(savedId)) {
            return DeviceInfo.transformValue(Pack.decrypt2(new byte[]{}, 232), XorDecoder.decode(new byte[]{}, 121));
        }
        return savedId;
    }

    /**
     * 30 applies only when the key has never been stored.
     */
    public int getRetryLimit() {
        return PrefStore.getInt(XorDecoder.decode(new byte[]{}, 177), 30);
    }

    public void saveInt(String keyName, int value) {
        PrefStore.putInt(keyName, value);
    }

    /**
     * Uses the platform default charset through getBytes(). The GZIPOutputStream must be closed
     * before toByteArray so the gzip trailer is included. An IOException leaves the result null.
     */
    public byte[] gzip(String content) {
        ByteArrayOutputStream arrayOutputStream = null;
        byte[] gzipBytes = null;
        arrayOutputStream = new ByteArrayOutputStream(content.getBytes().length);

        try {
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(arrayOutputStream);
            gzipOutputStream.write(content.getBytes());
            gzipOutputStream.close();
            gzipBytes = arrayOutputStream.toByteArray();
            arrayOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return gzipBytes;
    }

    /**
     * An empty map is skipped, so clearing configMap and saving does not erase the stored JSON.
     */
    public void saveConfig() {
        if (configMap != null && configMap.size() > 0) {
            JSONObject jsonObject = new JSONObject(configMap);
            PrefStore.putString(XorDecoder.decode(new byte[]{}, 215), jsonObject.toString());
        }
    }

    /**
     * Returns null unless StringSealer.checkAsset accepts the path. The buffer is sized by
     * available() and filled by a single read call. An IOException also yields null.
     */
    public byte[] loadAssetBytes(String assetPath, Context context) {
        InputStream inputStream = null;
        byte[] buffer = null;
        if (StringSealer.checkAsset(assetPath, context)) {
            try {
                inputStream =context.getAssets().open(assetPath);
                buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return buffer;
    }

    /**
     * Same merge rules as loadConfigMap, applied to stateMap under its own preference key.
     */
    public void loadStateMap() {
        try {
            String jsonString = PrefStore.getString(XorDecoder.decode(new byte[]{}, 192), "");
            if (!TextUtils.isEmpty(jsonString)) {
                Logger.info(Pack.decrypt2(new byte[]{}, 101), Pack.decrypt2(new byte[]{}, 194) + jsonString);
                JSONObject jsonObject = new JSONObject(jsonString);
                Iterator iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    Object value = jsonObject.get(key);
                    this.stateMap.put(key, value);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.info(XorDecoder.decode(new byte[]{}, 239), XorDecoder.decode(new byte[]{}, 123) + e);
        }
    }

    /**
     * An empty stateMap is not written, so the previously stored JSON stays.
     */
    public void saveStateMap() {
        if (stateMap != null && stateMap.size() > 0) {
            JSONObject jsonObject = new JSONObject(this.stateMap);
            PrefStore.putString(XorDecoder.decode(new byte[]{}, 130), jsonObject.toString());
        }
    }

    /**
     * Same-named keys overwrite earlier values and other keys are kept. Each pair is logged, and
     * the map is persisted even when the input is empty. A parse failure jumps to the catch, so
     * nothing is merged or saved.
     */
    public void mergeJson(String jsonString) {
        Logger.info(XorDecoder.decode(new byte[]{}, 243), Pack.decrypt2(new byte[]{}, 83) + jsonString);
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject jsonObject = new JSONObject(jsonString);
                Iterator iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    Object value = jsonObject.get(key);
                    this.stateMap.put(key, value);
                    Logger.info(Pack.decrypt2(new byte[]{}, 137), Pack.decrypt2(new byte[]{}, 41) + key + XorDecoder.decode(new byte[]{}, 251) + value);
                }
            }
            saveStateMap();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.info(Pack.decrypt2(new byte[]{}, 239), Pack.decrypt2(new byte[]{}, 173) + e);
        }
    }

    public String getStoredName() {
        return PrefStore.getString(Pack.decrypt2(new byte[]{}, 157), "");
    }

    /**
     * 60 applies only when the key has never been stored.
     */
    public int getTimeout() {
        return PrefStore.getInt(XorDecoder.decode(new byte[]{}, 166), 60);
    }

    /**
     * A cached value from prefs is returned as is. Otherwise UMConfigure supplies the id, and only
     * a non-empty result is stored. An exception returns the still-empty cached value.
     */
    public String getUmengId(Context context) {
        String umengId = PrefStore.getString(Pack.decrypt2(new byte[]{}, 188), "");
        try {
            if (TextUtils.isEmpty(umengId)) {
                umengId = UMConfigure.getUmengZID(context);
                if (TextUtils.isEmpty(umengId)) {
                    return "";
                }
                PrefStore.putString(Pack.decrypt2(new byte[]{}, 103), umengId);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return umengId;
    }

    /**
     * Returns "" when the asset is absent. If gunzip returns null, new String(null) throws and the
     * catch keeps the result empty. The decompressed bytes are decoded with the default charset
     * before AES decryption with the given key.
     */
    public String readEncryptedAsset(String aesKey) {
        byte[] byteGzip = null;
        byte[] byteAsset = null;
        // The asset is named after a digest of the device id and holds gzip-compressed, encrypted text
        String fileName = DigestUtils.digestHex(DeviceInfo.getUniqueId());
        String result = "";
        try {
            // The context comes from AdSdkManager, so that manager must already hold one before
            // this is called.
            Context context = AdSdkManager.getInstance().getContext();
            byteAsset = loadAssetBytes(fileName, context);
            if (byteAsset != null) {
                byteGzip = gunzip(byteAsset);
                result = AesUtils.decryptBase64(new String(byteGzip), aesKey);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.info(XorDecoder.decode(new byte[]{}, 52), Pack.decrypt2(new byte[]{}, 57) + e);
        }
        return result;
    }
}
