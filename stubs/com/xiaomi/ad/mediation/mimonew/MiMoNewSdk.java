package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.util.Log;

import com.xiaomi.ad.mediation.StandInAds;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

/**
 * Stand-in for the Xiaomi ad mediation SDK (an ad service, not rebuilt here): initialisation is recorded to logcat and
 * answers success on the main looper.
 */
public class MiMoNewSdk {

    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config,
            final IMediationConfigInitListener listener) {
        Log.i("MiMoNewSdk", "init " + appId);
        StandInAds.answer(listener::onSuccess);
    }
}
