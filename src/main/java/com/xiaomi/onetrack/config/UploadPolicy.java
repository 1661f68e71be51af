/*
 * Gathers the static checks used around uploading: whether the remote config supplies its first
 * two values while this tag is not disabled, whether the network is connected, the interval for a
 * given step, and an enabled flag. canUpload swallows failures and answers false, and getInterval
 * falls back to a fixed default, so neither throws to the caller.
 */
package com.xiaomi.onetrack.config;

import android.text.TextUtils;

import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.crypto.RemoteConfig;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.CommonUtil;

import app.crypto.AdCallback;
import app.crypto.StringDecoder;

public class UploadPolicy {
    private static String tag = StringDecoder.decode(new byte[]{}, 104);
    /**
     * Volatile, and also read and written under the class lock by isEnabled and setEnabled.
     */
    private static volatile boolean enabled = false;
    private static volatile boolean ready = true;

    public static boolean canUpload() {
        boolean allowed = false;
        try {
            String[] configValues = RemoteConfig.getInstance().getConfigValues();
            // Both the first and second config values must be non-empty; a null or shorter array
            // throws and is caught below.
            boolean hasKeys = !TextUtils.isEmpty(configValues[0]) && !TextUtils.isEmpty(configValues[1]);
            boolean disabled = CommonUtil.isDisabled(tag);
            if (hasKeys && !disabled) {
                allowed = true;
            }
        } catch (Exception e) {
            Logger.log(tag, StringDecoder.decode(new byte[]{}, 6), e);
        }
        return allowed;
    }

    public static synchronized boolean isEnabled() {
        return enabled;
    }

    public static boolean checkConnectivity() {
        return NetworkUtils.isNetworkConnected();
    }

    /**
     * Reads position index + 1 of ConfigManager.getIntervals(), so index 0 takes the second entry;
     * a missing or null entry keeps 60000, and debug mode returns 0.
     */
    public static int getInterval(int index) {
        if (Logger.debugMode) {
            Logger.log(tag, AdCallback.decode(new byte[]{}, 93));
            return 0;
        }
        int interval = 60000;
        try {
            interval = ConfigManager.getIntervals().get(index + 1);
        } catch (Exception e) {
            // keep the default interval
        }
        Logger.log(tag, StringDecoder.decode(new byte[]{}, 91) + interval);
        return interval;
    }

    public static synchronized void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }
}
