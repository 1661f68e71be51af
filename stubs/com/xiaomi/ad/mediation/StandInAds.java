package com.xiaomi.ad.mediation;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Xiaomi ad mediation SDK (an ad service, not rebuilt here): delivers every load answer on the main looper, as the service would.
 */
public final class StandInAds {
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void answer(Runnable answer) {
        main.post(answer);
    }
}
