/*
 * Keeps a device identifier pair on a lazily created singleton: a raw id string and a UUID derived
 * from it, both cached in fields and persisted to MMKV through PrefStore. refreshId first reuses a
 * stored UUID that passes isValidId. Failing that, it hashes a caller-supplied valid id, or falls
 * back to generateUuid, which walks a chain of device-derived sources until one yields a valid
 * UUID. getUuid polls the stored UUID and, once the ad SDK has started and enough time has passed,
 * retries refreshId with the cached id. getDeviceId returns the raw id Base64-encoded.
 */
package device.id;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;
import app.log.internal.core.util.Logger;
import app.asset.crypto.PrefStore;
import app.net.stats.report.AdSdkManager;
import com.surksr.DeviceInfo;
import com.tencent.mmkv.MMKV;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceIdManager {
    public static DeviceIdManager instance;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static DeviceIdManager getInstance() {
        if (instance == null) {
            instance = new DeviceIdManager();
        }
        return instance;
    }

    /**
     * The unhashed id string, loaded in getDeviceId or set by refreshId and generateUuid together
     * with uuid.
     */
    public String rawId;
    public void updateId(String id){
        // Passes fromTimer as false, so an invalid id only leads to generateUuid when an ad config
        // is present.
        refreshId(id, false);
    }

    /**
     * 返回编码后的原始deviceId
     */
    public String getDeviceId() {
        // Loads rawId once, so later calls skip storage; an empty stored value is replaced by a
        // fixed decoded default.
        if (TextUtils.isEmpty(rawId)) {
            MMKV mmkv = PrefStore.getMMKV();
            String did = mmkv.getString(StringDecryptor.decrypt(new byte[] {}, 218), "");
            if (TextUtils.isEmpty(did)) {
                did = XorDecoder.decrypt(new byte[] {}, 84);
            }
            rawId = did;
        }
        // Uses the platform default charset and NO_WRAP so the result has no line breaks; for
        // example rawId "ab" gives "YWI=".
        String encoded = Base64.encodeToString(rawId.getBytes(), Base64.NO_WRAP);
        String s = XorDecoder.decrypt(new byte[] {}, 186);
        s += encoded;
        // Only the encoded value is returned; the prefixed string is just logged.
        Logger.log(XorDecoder.decrypt(new byte[] {}, 105), s);
        return encoded;
    }

    /**
     * Zero means getUuid has not yet polled after the ad SDK started.
     */
    public long lastCheckTime;
    /**
     * Counts refresh attempts; refreshId treats a count of zero as the first try.
     */
    public int retryCount;
    public String uuid;
    public String getUuid() {
        // Re-read from storage on every call, overwriting the field.
        uuid = PrefStore.getString(StringDecryptor.decrypt(new byte[] {}, 143), "");
        boolean goOn = TextUtils.isEmpty(uuid);
        if (goOn) {
            // While no uuid is stored, nothing is tried before the ad SDK starts, and the first
            // poll afterwards only records the time.
            if (!AdSdkManager.getInstance().isStarted()) {
                return uuid;
            }
            if (lastCheckTime == 0) {
                lastCheckTime = System.currentTimeMillis();
                return uuid;
            }
            long cur = System.currentTimeMillis();
            // lastCheckTime is never reset, so every call past the delay retries; with a first
            // poll at 1000 ms, a call at 2600 retries (1600 > 1500) but one at 2400 does not.
            if (cur - lastCheckTime > 1500) {
                retryCount++;
                String id = DeviceInfo.getCachedId();
                // fromTimer is true, so an invalid cached id still leads to generateUuid even
                // without an ad config.
                refreshId(id, true);
            }
        }
        return uuid;
    }

    /**
     * Each source is tried only while uuid fails isValidId; a hit sets rawId to a source-related
     * string plus a suffix, and sets uuid to the MD5-based name UUID of the source bytes.
     */
    public final void generateUuid() {
        //如果前期的id都无效，则用这个规则生成补偿id
        int v = Build.VERSION.SDK_INT;
        String did;
        //Android 8.0 以下
        if (v < Build.VERSION_CODES.O) {
            // Below Android O, the first source is the device id joined with the hardware name.
            String did5 = DeviceInfo.getOrCreateDeviceId() + DeviceInfo.getHardwareName();
            if (!TextUtils.isEmpty(did5)) {
                byte[] bytes = did5.getBytes();
                rawId = DeviceInfo.getHardwareName() + StringDecryptor.decrypt(new byte[] {}, 234);
                uuid = UUID.nameUUIDFromBytes(bytes).toString();
            }
            String ds = XorDecoder.decrypt(new byte[] {}, 202);
            ds += did5;
            Logger.log(StringDecryptor.decrypt(new byte[] {}, 70), ds);
        }
        // uuid may still hold an invalid value read from storage, so the check covers it as well
        // as an unset field.
        if (!isValidId(uuid)) {
            did = DeviceInfo.getCachedSerial();
            if (!TextUtils.isEmpty(did)) {
                byte[] bytes = did.getBytes();
                rawId = did + XorDecoder.decrypt(new byte[] {}, 240);
                uuid = UUID.nameUUIDFromBytes(bytes).toString();
            }
            String ds = StringDecryptor.decrypt(new byte[] {}, 33);
            ds += did;
            Logger.log(StringDecryptor.decrypt(new byte[] {}, 35), ds);
        }
        if (!isValidId(uuid)) {
            did = DeviceInfo.getUniqueId();
            if (!TextUtils.isEmpty(did)) {
                byte[] bytes = did.getBytes();
                rawId = did + StringDecryptor.decrypt(new byte[] {}, 101);
                uuid = UUID.nameUUIDFromBytes(bytes).toString();
            }
            String ds = StringDecryptor.decrypt(new byte[] {}, 198);
            ds += did;
            Logger.log(StringDecryptor.decrypt(new byte[] {}, 197), ds);
        }
        if (!isValidId(uuid)) {
            String deviceBrand = DeviceInfo.getBrand();
            // This source runs only for two specific brands, compared in lower case.
            if (!TextUtils.isEmpty(deviceBrand) && (deviceBrand.toLowerCase().equals(XorDecoder.decrypt(new byte[] {}, 51)) || deviceBrand.toLowerCase().equals(XorDecoder.decrypt(new byte[] {}, 120)))) {
                String serial = DeviceInfo.getSystemProperty("");
                String d6=serial+DeviceInfo.getHardwareName();
                if (!TextUtils.isEmpty(d6)) {
                    byte[] bytes = d6.getBytes();
                    rawId = DeviceInfo.getHardwareName() + StringDecryptor.decrypt(new byte[] {}, 198);
                    uuid = UUID.nameUUIDFromBytes(bytes).toString();
                }
                String ds = XorDecoder.decrypt(new byte[] {}, 223);
                ds += d6;
                Logger.log(XorDecoder.decrypt(new byte[] {}, 79), ds);
            }
        }

        if (!isValidId(uuid)) {
            // From Android O, the serial plus build id is used, skipped when the serial equals a
            // specific decoded value.
            if (v >= Build.VERSION_CODES.O) {
            String serial = DeviceInfo.getSerialNumber();
            if (!TextUtils.isEmpty(serial) && !serial.equals(StringDecryptor.decrypt(new byte[] {}, 195))) {
                String d7 = DeviceInfo.getSerialNumber() + DeviceInfo.getBuildId();
                if (!TextUtils.isEmpty(d7)) {
                    byte[] bytes = d7.getBytes();
                    rawId = DeviceInfo.getBuildId() + XorDecoder.decrypt(new byte[] {}, 135);
                    uuid = UUID.nameUUIDFromBytes(bytes).toString();
                }
                String ds = XorDecoder.decrypt(new byte[] {}, 241);
                ds += d7;
                Logger.log(StringDecryptor.decrypt(new byte[] {}, 127), ds);
            }
        }}
        if (!isValidId(uuid)) {
            //开机时间和设备名 集合
            String bootTimeMillis = DeviceInfo.getBootTimeMillis();
            // Boot time joined with the hardware name is the last device-derived source.
            String boot = bootTimeMillis + DeviceInfo.getHardwareName();
            if (!TextUtils.isEmpty(boot)) {
                rawId = DeviceInfo.getHardwareName() + StringDecryptor.decrypt(new byte[] {}, 146);
                byte[] bytes = boot.getBytes();
                uuid = UUID.nameUUIDFromBytes(bytes).toString();
            }
            String ds = StringDecryptor.decrypt(new byte[] {}, 68);
            ds += boot;
            Logger.log(XorDecoder.decrypt(new byte[] {}, 194), ds);
        }
        if (!isValidId(uuid)) {
            // When no source gave a valid id, uuid is set to a fixed decoded value.
            Logger.log(StringDecryptor.decrypt(new byte[] {}, 0), StringDecryptor.decrypt(new byte[] {}, 136));
            uuid = StringDecryptor.decrypt(new byte[] {}, 28);
        }
        //保存生成的id
        if (!uuid.equals(StringDecryptor.decrypt(new byte[] {}, 249))) {
            // Persists only when uuid differs from one particular decoded value, writing uuid and
            // rawId under separate keys.
            MMKV mmkv = PrefStore.getMMKV();
            String uuid = this.uuid;
            mmkv.putString(StringDecryptor.decrypt(new byte[] {}, 54), uuid);

            MMKV mmkv1 = PrefStore.getMMKV();
            String rawId = this.rawId;
            mmkv1.putString(XorDecoder.decrypt(new byte[] {}, 7), rawId);
        }
    }

    /**
     * Null or empty ids are invalid; any other id is valid when it does not fully match the
     * decoded pattern, so the pattern describes rejected ids.
     */
    public boolean isValidId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        Pattern pattern = Pattern.compile(StringDecryptor.decrypt(new byte[] {}, 102));
        Matcher matcher = pattern.matcher(id);
        return !matcher.matches();
    }

    public void refreshId(String id, boolean fromTimer) {
        // A stored uuid that passes isValidId wins, and the passed id is ignored.
        uuid = PrefStore.getString(XorDecoder.decrypt(new byte[] {}, 114), "");
        if (isValidId(uuid)) {
            return;
        }
        // The first empty id only bumps retryCount from 0 to 1, so a later empty id goes on to the
        // fallback.
        if (retryCount <= 0 && TextUtils.isEmpty(id)) {
            retryCount++;
            return;
        }

        String str = StringDecryptor.decrypt(new byte[] {}, 213);
        str += id;
        Logger.log(XorDecoder.decrypt(new byte[] {}, 203), str);
        if (isValidId(id)) {
            rawId = StringDecryptor.decrypt(new byte[] {}, 156);
            // Name-based hashing makes the same id always give the same UUID, which is then
            // persisted with a fixed rawId marker.
            uuid = UUID.nameUUIDFromBytes(id.getBytes()).toString();

            MMKV mmkv = PrefStore.getMMKV();
            String uuid = this.uuid;
            mmkv.putString(StringDecryptor.decrypt(new byte[] {}, 105), uuid);

            MMKV mmkv1 = PrefStore.getMMKV();
            String rawId = this.rawId;
            mmkv1.putString(StringDecryptor.decrypt(new byte[] {}, 252), rawId);
            return;
        }
        //传入的id无效时，仅在有广告配置或定时触发时生成补偿id
        if (AdSdkManager.getInstance().getAdConfig()==null && !fromTimer) {
            return;
        }
        // Reached only with an invalid id when an ad config exists or the call came from getUuid.
        generateUuid();
    }

}
