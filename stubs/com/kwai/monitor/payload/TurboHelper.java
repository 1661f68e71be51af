package com.kwai.monitor.payload;

import android.content.Context;

/**
 * Stand-in for Kuaishou's Turbo channel reader. This app is not packed by that vendor's tool,
 * so there is no Turbo channel to read.
 */
public class TurboHelper {

    public static String getChannel(Context context) {
        return null;
    }
}
