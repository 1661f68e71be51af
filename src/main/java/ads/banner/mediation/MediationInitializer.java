/*
 * Initializes the Mimo mediation SDK through a lazily created singleton and reports completion to
 * the caller's callback. initSdk builds the SDK config from the stored device int and the host
 * package name, logs tracking content, then calls MiMoNewSdk.init. Its listener sets initialized,
 * which later initSdk calls and isInitialized read. A failed init leaves initialized false, so the
 * next initSdk call runs the whole setup again.
 */
package ads.banner.mediation;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.surksr.DeviceInfo;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.internal.track.BaseAction;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import app.log.internal.core.util.Logger;
import app.asset.crypto.HandlerUtils;
import app.net.stats.report.AdSdkManager;
import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;

/**
 * Initializer for Mimo mediation SDK
 */
public class MediationInitializer {
    public static MediationInitializer instance;
    /**
     * Prefix placed before each log message this class writes.
     */
    public String appName = StringDecryptor.decrypt2(new byte[]{}, 153);
    /**
     * Set only by the init listener: true after onSuccess and false after onFailed. initSdk
     * returns early while it is true.
     */
    public boolean initialized = false;
    /**
     * Counts listener results for the current init call. It is reset to 0 before MiMoNewSdk.init,
     * so only the first of onSuccess or onFailed changes state and notifies the callback.
     */
    public int initAttempts;

    public static MediationInitializer getInstance() {
        if (instance == null) {
            instance = new MediationInitializer();
        }
        return instance;
    }

    /**
     * Initialize Mimo SDK with app id
     */
    public void initSdk(String appId, InitCallback callback) {
        // When the SDK is already initialized, the callback is answered at once on the calling
        // thread, not through runOnMain, and re-initialization is skipped.
        if (initialized) {
            if (callback != null) {
                callback.onSuccess();
            }
            String log = appName + XorDecoder.decode(new byte[]{}, 167);
            Logger.log(StringDecryptor.decrypt2(new byte[]{}, 163), log);
            return;
        }

        // Staging mode is chosen by comparing the host package name with a fixed name. Debug
        // logging is on only when the stored device int is exactly 1.
        boolean debugMode = TextUtils.equals(AdSdkManager.getInstance().getApplication().getPackageName(),
                StringDecryptor.decrypt2(new byte[]{}, 201));

        String packageName = getAppLabel();
        boolean verbose = DeviceInfo.getStoredInt() == 1;

        MIMOAdSdkConfig mimoAdSdkConfig = new MIMOAdSdkConfig.Builder()
                .setDebug(verbose)
                .setStaging(debugMode)
                .build();

        try {
            BaseAction baseAction = new BaseAction.Builder(AdSdkManager.getInstance().getApplication())
                    .action(StringDecryptor.decrypt2(new byte[]{}, 55))
                    .tagId("")
                    .triggerId("")
                    .build();
            String configId = baseAction.mContent.optString(XorDecoder.decode(new byte[]{}, 225));
            Logger.log(XorDecoder.decode(new byte[]{}, 205), 
                    appName + StringDecryptor.decrypt2(new byte[]{}, 117) + configId);
        } catch (Exception e) {
            // the tracking content is only logged, so a failure here is ignored
        }

        // Initialize SDK; each call answers its own callback once
        initAttempts = 0;
        MiMoNewSdk.init(AdSdkManager.getInstance().getApplication(), appId, packageName, mimoAdSdkConfig,
                new IMediationConfigInitListener() {
                    @Override
                    public void onFailed(int errorCode) {
                        String log = appName + XorDecoder.decode(new byte[]{}, 246) + errorCode;
                        Logger.log(XorDecoder.decode(new byte[]{}, 28), log);
                        // Only the first result of this init call is handled. A failure still
                        // calls onSuccess on the callback, so the caller proceeds, while
                        // initialized stays false and a later initSdk tries again.
                        if (initAttempts == 0) {
                            initAttempts++;
                            initialized = false;
                            HandlerUtils.runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onSuccess() {
                        String log = appName + StringDecryptor.decrypt2(new byte[]{}, 225);
                        Logger.log(StringDecryptor.decrypt2(new byte[]{}, 180), log);
                        if (initAttempts == 0) {
                            initAttempts++;
                            // initialized is set before the callback is posted through runOnMain,
                            // so the callback sees true from isInitialized.
                            initialized = true;
                            HandlerUtils.runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Check if SDK is initialized
     */
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Get app label from package manager
     */
    public String getAppLabel() {
        // Falls back to an empty label when the package manager cannot find the host package.
        // Other exceptions propagate to the caller.
        try {
            Context context = AdSdkManager.getInstance().getApplication();
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), 0);
            return pm.getApplicationLabel(appInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public interface InitCallback {
        void onSuccess();
    }
}
