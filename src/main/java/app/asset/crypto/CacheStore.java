/*
 * Reads private SharedPreferences files by name from the application AdSdkManager holds. Each call
 * opens the file again and returns defValue when the key is absent.
 */
package app.asset.crypto;

import android.content.Context;
import android.content.SharedPreferences;

import app.net.stats.report.AdSdkManager;

/**
 * 具名存储（SharedPreferences）中的值，例如按应用目录记下的已下载安装包路径。
 */
public final class CacheStore {

    private static SharedPreferences store(String name) {
        return AdSdkManager.getInstance().getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getOrDefault(String name, String key, String defValue) {
        return store(name).getString(key, defValue);
    }

    public static int getInt(String name, String key, int defValue) {
        return store(name).getInt(key, defValue);
    }
}
