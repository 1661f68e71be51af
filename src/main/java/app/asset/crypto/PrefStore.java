/*
 * Static facade over one MMKV instance, looked up by storeId, with typed get and put calls that
 * each fetch that instance through getMMKV. init must run before any accessor so that MMKV is set
 * up. On its first call in a process, init also runs a one-time migration of older stored data
 * into this store, and it starts AppSession on every call.
 */
package app.asset.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

public final class PrefStore {
    private static final String storeId = new String(decodeXor(new byte[]{}, Integer.valueOf(29)));

    /**
     * Set only at the end of init. It guards the MMKV setup and the migration, but not the
     * AppSession call.
     */
    private static boolean initialized = false;

    private PrefStore() {
    }
    private static byte[] decodeXor(byte[] data, Integer key) {
        for (int i = data.length - 1; i > 0 ; i--) {
            data[i] = (byte) (data[i] ^ data[i - 1]);
        }
        if (data.length > 0) data[0] = (byte) (data[0] ^ key);
        return data;
    }

    public static void clear() {
        getMMKV().clearAll();
    }

    public static boolean contains(String key) {
        return getMMKV().contains(key);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getMMKV().getBoolean(key, defValue);
    }

    public static float getFloat(String key, float defValue) {
        return getMMKV().getFloat(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return getMMKV().getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return getMMKV().getLong(key, defValue);
    }

    public static MMKV getMMKV() {
        // Every accessor calls this again, so no MMKV instance is cached in this class.
        return MMKV.mmkvWithID(storeId, 2);
    }

    public static String getString(String key, String defValue) {
        return getMMKV().getString(key, defValue);
    }

    private static void migrateFromSharedPrefs(Context context) {
        // Migration is skipped when the stored int is nonzero or when the stored flag is already
        // true.
        if (getInt(app.crypto.AdCallback.decrypt2(new byte[]{}, 177), 0) == 0 && !getBoolean(app.crypto.XorDecoder.decode(new byte[]{}, 79), false)) {
            // A zero value in the default MMKV leads to copying a single int from it. Any other
            // value imports a whole SharedPreferences file, opened with mode 0
            // (Context.MODE_PRIVATE).
            if (MMKV.defaultMMKV().getInt(app.crypto.XorDecoder.decode(new byte[]{}, 8), 0) == 0) {
                int i = MMKV.defaultMMKV().getInt(app.crypto.XorDecoder.decode(new byte[]{}, 56), 0);
                putInt(app.crypto.AdCallback.decrypt2(new byte[]{}, 122), i);
            } else {
                SharedPreferences sp = context.getSharedPreferences(app.crypto.AdCallback.decrypt2(new byte[]{}, 108), 0);
                getMMKV().importFromSharedPreferences(sp);
            }
            // Records that the migration ran by writing a true boolean.
            putBoolean(app.crypto.XorDecoder.decode(new byte[]{}, 187), true);
        }
    }

    public static void init(Context context) {
        if (!initialized) {
            // MMKV.initialize is skipped when a root directory is already set, so an
            // initialization done elsewhere is kept.
            if (TextUtils.isEmpty(MMKV.getRootDir())) {
                MMKV.initialize(context);
            }
            migrateFromSharedPrefs(context);
        }
        // This call runs on every init call, including the ones after the first.
        AppSession.getInstance().init();
        initialized = true;
    }

    public static void putBoolean(String key, boolean value) {
        getMMKV().putBoolean(key, value);
    }

    public static void putFloat(String key, float value) {
        getMMKV().putFloat(key, value);
    }

    public static void putInt(String key, int value) {
        getMMKV().putInt(key, value);
    }

    public static void putLong(String key, long value) {
        getMMKV().putLong(key, value);
    }

    public static void putString(String key, String value) {
        getMMKV().putString(key, value);
    }

    public static void remove(String key) {
        getMMKV().remove(key);
    }
}
