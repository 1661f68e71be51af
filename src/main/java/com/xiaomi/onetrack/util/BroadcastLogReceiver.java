/*
 * Receiver that writes a debug log line when the received action equals one of two StringDecoder
 * or AdCallback strings; a third comparison picks which of two fixed messages is logged.
 */
package com.xiaomi.onetrack.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.crypto.AdCallback;
import app.crypto.StringDecoder;

public final class BroadcastLogReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(StringDecoder.client(new byte[]{}, 246)) || action.equals(AdCallback.timer(new byte[]{}, 195))) {
            String message = action.equals(AdCallback.timer(new byte[]{}, 78))
                    ? StringDecoder.client(new byte[]{}, 118)
                    : StringDecoder.client(new byte[]{}, 91);
            Logger.debug(StringDecoder.client(new byte[]{}, 77), message);
        }
    }
}
