package com.bytedance.applog.convert.hume.readapk;

import android.content.Context;

/**
 * Stand-in for ByteDance's Hume channel reader. This app is not packed by that vendor's tool,
 * so there is no Hume channel to read.
 */
public class HumeSDK {

    public static String getChannel(Context context) {
        return null;
    }
}
