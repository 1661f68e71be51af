/*
 * Static helpers that read device and environment values: a stored random id, Wi-Fi name, music
 * volume, battery level, and identifiers from AdRegistry, DeviceIdManager, Settings and Build. It
 * also reads boot time and system properties, and offers small string and time utilities. Every
 * device lookup goes through the Application held by AdSdkManager, so these calls depend on
 * GameApplication having run AdSdkManager.init. Several lookups return an empty string, -1 or
 * Build.UNKNOWN when a value is unavailable, instead of throwing.
 */
package com.surksr;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import com.xiaomi.gamecenter.channel.apk.codec.HexEncoder;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import app.asset.crypto.AdRegistry;
import app.asset.crypto.PrefStore;
import app.net.stats.report.AdSdkManager;
import device.id.DeviceIdManager;

/**
 * 设备信息。
 */
public final class DeviceInfo {
    private static final String UNIQUE_ID_KEY = "device_unique_id";

    private static Context context() {
        return AdSdkManager.getInstance().getApplication();
    }

    /** 本机的唯一 id：首次生成后保存在 PrefStore 中 */
    public static String getUniqueId() {
        // An empty stored string counts as missing, so a blank value is replaced by a fresh UUID.
        // PrefStore.init must have run first, as it does in GameApplication.onCreate.
        String id = PrefStore.getString(UNIQUE_ID_KEY, "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            PrefStore.putString(UNIQUE_ID_KEY, id);
        }
        return id;
    }

    /** @return value，为空时为 defValue */
    public static String transformValue(String value, String defValue) {
        // For example, ("", "n/a") and (null, "n/a") give "n/a", while ("x", "n/a") gives "x".
        return TextUtils.isEmpty(value) ? defValue : value;
    }

    /** @return 表中该键的值的文本，没有时为空串 */
    public static String getEntry(HashMap map, String key) {
        // A null map is treated like a missing key, and a non-string value becomes its text, so 5
        // gives "5".
        Object value = map == null ? null : map.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public static String formatTime(long time, String pattern) {
        // Creates a new formatter per call, using the default locale and time zone. An invalid
        // pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /** @return 当前 Wi-Fi 的名称，不可得时为空串 */
    public static String getWifiSsid() {
        try {
            WifiManager wifi = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            // The system wraps a named SSID in double quotes, which are stripped, so "Home"
            // becomes Home. Any exception, including a missing permission, also yields "".
            return info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
        } catch (Exception e) {
            return "";
        }
    }

    public static int getMusicVolume() {
        AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        // -1 marks a missing service. Otherwise the value is a volume index in the device's own
        // range for the music stream, not a percentage.
        return audio == null ? -1 : audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /** @return 电量百分比（BatteryManager 属性） */
    public static int getBatteryLevel() {
        BatteryManager battery = (BatteryManager) context().getSystemService(Context.BATTERY_SERVICE);
        return battery == null ? -1 : battery.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    /** @return 电量百分比（电池状态广播） */
    public static int getBatteryLevelFromBroadcast() {
        // Passing a null receiver reads the last sticky battery broadcast without registering
        // anything.
        Intent status = context().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (status == null) {
            return -1;
        }
        int level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Integer division gives the percentage: level 37 of scale 50 gives 74. A missing level or
        // a scale of 0 or less gives -1.
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }

    /** @return 保存的广告 SDK 调试开关（1 为开） */
    public static int getStoredInt() {
        return PrefStore.getInt("ad_sdk_debug", 0);
    }

    /** @return IMEI/MEID（需要读取手机状态的权限，Android 9 及以下），不可得时为空串 */
    public static String getDeviceId() {
        return AdRegistry.getDeviceId(context());
    }

    /** @return 设备 id 的 MD5（十六进制），没有设备 id 时为空串 */
    public static String getHashedDeviceId() {
        String id = getDeviceId();
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        try {
            // MD5 yields 16 bytes, so the result is 32 lowercase hex digits. getBytes uses the
            // platform default charset.
            return HexEncoder.encode(MessageDigest.getInstance("MD5").digest(id.getBytes()));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOrCreateDeviceId() {
        return getDeviceId();
    }

    /** @return 系统的 Android id */
    public static String getCachedId() {
        return Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** @return DeviceIdManager 保存的 uuid */
    public static String getStoredUuid() {
        return DeviceIdManager.getInstance().getUuid();
    }

    /** @return DeviceIdManager 生成 uuid 时所用的原始 id */
    public static String getStoredSource() {
        String rawId = DeviceIdManager.getInstance().rawId;
        return rawId == null ? "" : rawId;
    }

    public static String getHardwareName() {
        return Build.HARDWARE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getBuildId() {
        return Build.ID;
    }

    @SuppressWarnings("deprecation")
    public static String getCachedSerial() {
        return Build.SERIAL;
    }

    /** @return 序列号（需要权限），不可得时为 Build.UNKNOWN */
    public static String getSerialNumber() {
        try {
            // Build.getSerial exists from API 26 on, and only SecurityException is caught here.
            return Build.getSerial();
        } catch (SecurityException e) {
            return Build.UNKNOWN;
        }
    }

    /** @return 开机时刻（毫秒） */
    public static String getBootTimeMillis() {
        // Wall-clock time minus time since boot: 1,700,000 - 500,000 gives 1,200,000. Changing the
        // system clock shifts the result.
        return String.valueOf(System.currentTimeMillis() - SystemClock.elapsedRealtime());
    }

    /** @return 系统属性的值，不可得时为空串 */
    public static String getSystemProperty(String name) {
        try {
            // SystemProperties is reached by reflection because it is not public API. get(name,
            // "") supplies an empty default, and any lookup or invocation failure also yields "".
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class, String.class).invoke(null, name, "");
        } catch (Exception e) {
            return "";
        }
    }
}
