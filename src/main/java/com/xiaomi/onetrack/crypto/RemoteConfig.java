/*
 * Supplies two configuration strings from a process-wide singleton. getConfigValues goes through
 * loadConfig, which tries the in-memory cachedConfig, then the KeyStore-encrypted copy kept by
 * AppInfo, and fetches from the server only when neither exists. The fetch sends a freshly
 * generated symmetric key, RSA-encrypted and Base64-encoded, and uses that same key to decrypt a
 * value in the reply. That value and a token are stored in memory and, re-encrypted, on disk along
 * with the fetch time. cachedConfig and configValues are shared state; getConfigValues is
 * synchronized, but the public fetchRemoteConfig is not.
 */
package com.xiaomi.onetrack.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.network.HttpHelper;
import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.util.CommonUtil;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.ParamsBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;

public class RemoteConfig {
    /**
     * Returned, but never cached, when the flag check blocks the request. The next call fetches
     * again, and optString yields "" for both values meanwhile.
     */
    public static final JSONObject EMPTY_CONFIG = new JSONObject();

    private static final String KEY_CONFIG_ONE = XorDecoder.decode(new byte[]{}, 64);

    private static final String KEY_CONFIG_TWO = StringDecryptor.decrypt(new byte[]{}, 152);

    private static final String KEY_CONFIG_THREE = StringDecryptor.decrypt(new byte[]{}, 34);

    private static final String KEY_CONFIG_FOUR = XorDecoder.decode(new byte[]{}, 137);

    /**
     * 当前进程缓存的远程配置
     */
    private JSONObject cachedConfig = null;

    /**
     * The same array is overwritten and returned on every call, so a caller that keeps an earlier
     * result sees it change.
     */
    private String[] configValues = new String[2];
    private Context context = AppContext.getContext();

    public static RemoteConfig getInstance() {
        return SingletonHolder.getInstance();
    }

    private void logConfigValues() {
        // Logs only in debug builds: one message when both values are non-empty, another
        // otherwise.
        if (Logger.DEBUG) {
            if (!TextUtils.isEmpty(configValues[0])) {
                if (!TextUtils.isEmpty(configValues[1])) {
                    Logger.d(XorDecoder.decode(new byte[]{}, 222), XorDecoder.decode(new byte[]{}, 32));
                    return;
                }
            }
            Logger.d(XorDecoder.decode(new byte[]{}, 73), StringDecryptor.decrypt(new byte[]{}, 142));
        }
    }

    /**
     * 依次使用内存中的config、本地保存的config，都没有时向服务端请求
     */
    private JSONObject loadConfig() {
        // A copy read from disk is promoted into cachedConfig so later calls skip KeyStore
        // decryption. A fetched result is not stored here, because fetchRemoteConfig sets
        // cachedConfig itself.
        JSONObject cache = cachedConfig != null ? cachedConfig : this.readCachedConfig();
        if (cache != null) {
            cachedConfig = cache;
        }
        return cache != null ? cache : this.fetchRemoteConfig();
    }

    /**
     * 读取本地保存的config并解密，此信息会在config重新获取时更新
     */
    private JSONObject readCachedConfig() {
        // An empty stored value, a KeyStore decryption error and invalid JSON all return null,
        // which makes loadConfig fall through to a network fetch.
        try {
            String cache = AppInfo.getCachedConfig();
            if (TextUtils.isEmpty(cache)) {
                return null;
            }
            String decrypted = KeyStoreCipher.decryptWithKeyStore(context, cache);
            return new JSONObject(decrypted);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public synchronized String[] getConfigValues() {
        JSONObject config = loadConfig();
        // When there is no config, or a key is missing, the slot becomes "", never null.
        configValues[0] = (config != null ? config.optString(XorDecoder.decode(new byte[]{}, 214)) : "");
        configValues[1] = (config != null ? config.optString(XorDecoder.decode(new byte[]{}, 126)) : "");
        logConfigValues();
        return configValues;
    }

    /**
     * Ends by returning cachedConfig, so after any failure the caller gets whatever was cached
     * before, possibly null.
     */
    public JSONObject fetchRemoteConfig() {
        try {
            // 访问远程服务，获取配置
            byte[] array = new byte[16];
            array[0] = (byte) 119; array[1] = (byte) 18; array[2] = (byte) 113; array[3] = (byte) 3;
            array[4] = (byte) 102; array[5] = (byte) 18; array[6] = (byte) 89; array[7] = (byte) 60;
            array[8] = (byte) 69; array[9] = (byte) 8; array[10] = (byte) 105; array[11] = (byte) 7;
            array[12] = (byte) 102; array[13] = (byte) 1; array[14] = (byte) 100; array[15] = (byte) 22;
            String moduleTag = XorDecoder.decode(array, 36);
            // When the flag for this tag is set, the request is skipped entirely.
            if (CommonUtil.checkFlag(moduleTag)) {
                return EMPTY_CONFIG;
            }
            // The plain key stays local so the reply can be decrypted; the server only receives
            // the RSA-encrypted copy.
            byte[] key = SymmetricCipher.generateKey();
            String encryptedKey = Base64Utils.encode(RsaUtils.encryptWithKey(key));
            Map<String, String> map = new HashMap<>();
            String keyParam = StringDecryptor.decrypt(new byte[]{}, 102);
            map.put(keyParam, encryptedKey);

            String response = HttpHelper.postForm(ParamsBuilder.getInstance().getServerUrl(), map, true);
            if (!TextUtils.isEmpty(response)) {
                JSONObject root = new JSONObject(response);
                int code = root.optInt(XorDecoder.decode(new byte[]{}, 221));
                JSONObject data = root.optJSONObject(XorDecoder.decode(new byte[]{}, 160));
                // Only code 0 with a data object counts. The uploaded key and the token must both
                // be non-empty, or nothing is cached or saved.
                if (code == 0 && data != null) {
                    String encryptedUploadKey = data.optString(StringDecryptor.decrypt(new byte[]{}, 109));
                    String token = data.optString(StringDecryptor.decrypt(new byte[]{}, 51));
                    if (!TextUtils.isEmpty(encryptedUploadKey)) {
                        if (!TextUtils.isEmpty(token)) {
                            // Base64-decodes the reply value, decrypts it with the session key,
                            // and re-encodes the bytes as Base64 so they can be held as a JSON
                            // string.
                            String uploadKey = Base64Utils.encode(SymmetricCipher.decrypt(Base64Utils.decode(encryptedUploadKey), key));
                            JSONObject config = new JSONObject();
                            config.put(StringDecryptor.decrypt(new byte[]{}, 213), uploadKey);
                            config.put(XorDecoder.decode(new byte[]{}, 108), token);
                            // Memory is updated before disk, so a failed save still leaves the new
                            // config usable in this process.
                            cachedConfig = config;
                            AppInfo.saveCachedConfig(KeyStoreCipher.encryptWithKeyStore(context, config.toString()));
                            AppInfo.saveFetchTime(System.currentTimeMillis());
                        }
                    }
                }
            }

        } catch (Exception e) {
            // All errors, including network and JSON failures, are logged and not rethrown.
            Logger.e(XorDecoder.decode(new byte[]{}, 159), XorDecoder.decode(new byte[]{}, 224) + e.toString());
        }
        return cachedConfig;
    }

    private RemoteConfig() {
    }

    public static final class SingletonHolder {
        /**
         * Created when SingletonHolder is first initialized, which Java class initialization makes
         * happen exactly once across threads.
         */
        private static final RemoteConfig INSTANCE = new RemoteConfig();

        private SingletonHolder() {
        }

        public static RemoteConfig getInstance() {
            return INSTANCE;
        }
    }
}
