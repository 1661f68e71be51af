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
    private static volatile boolean enabled = false;
    private static volatile boolean ready = true;

    public static boolean canUpload() {
        boolean z = false;
        try {
            String[] configValues = RemoteConfig.getInstance().getConfigValues();
            boolean z2 = (TextUtils.isEmpty(configValues[0]) || TextUtils.isEmpty(configValues[1])) ? false : true;
            boolean disabled = CommonUtil.isDisabled(tag);
            if (z2 && !disabled) {
                z = true;
            }
        } catch (Exception e) {
            Logger.log(tag, StringDecoder.decode(new byte[]{}, 6), e);
        }
        return z;
    }

    public static synchronized boolean isEnabled() {
        boolean z;
        synchronized (UploadPolicy.class) {
            z = enabled;
        }
        return z;
    }

    public static boolean checkConnectivity() {
        return NetworkUtils.isNetworkConnected();
    }

    public static int getInterval(int index) {
        if (Logger.debugMode) {
            Logger.log(tag, AdCallback.decode(new byte[]{}, 93));
            return 0;
        }
        int i = 60000;
        try {
            i = ((Integer) ConfigManager.getIntervals().get(index + 1)).intValue();
        } catch (Exception e) {
            // keep the default interval
        }
        Logger.log(tag, StringDecoder.decode(new byte[]{}, 91) + i);
        return i;
    }

    public static synchronized void setEnabled(boolean isEnabled) {
        synchronized (UploadPolicy.class) {
            enabled = isEnabled;
        }
    }
}
