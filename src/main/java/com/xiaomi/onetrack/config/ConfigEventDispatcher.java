/*
 * Reads an array of event entries from the JSON payload it was built with and, for each named
 * event whose incoming value exceeds the locally stored value, schedules one delayed message on
 * DelayedSender's handler. The event name is both the message object and the key in
 * DelayedSender's pending map. This run sets that key to true, so the same event is not scheduled
 * again while it stays marked.
 */
package com.xiaomi.onetrack.config;

import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;

public final class ConfigEventDispatcher implements Runnable {
    public final JSONObject payload;

    public ConfigEventDispatcher(JSONObject data) {
        this.payload = data;
    }

    @Override
    public void run() {
        Logger.info(XorDecoder.decrypt(new byte[]{}, 161), StringDecryptor.decrypt(new byte[]{}, 28));
        JSONArray items = payload.optJSONArray(XorDecoder.decrypt(new byte[]{}, 52));
        // A payload without the array schedules nothing.
        if (items == null) {
            return;
        }

        for (int i = 0; i < items.length(); i++) {
            JSONObject obj = items.optJSONObject(i);
            String eventName = obj == null ? "" : obj.optString(StringDecryptor.decrypt(new byte[]{}, 82));
            Logger.info(XorDecoder.decrypt(new byte[]{}, 254), XorDecoder.decrypt(new byte[]{}, 79) + eventName);
            // Entries that are not objects give an empty name and are skipped here.
            if (!TextUtils.isEmpty(eventName)) {
                int numerator = (obj == null ? 0 : obj.optInt(XorDecoder.decrypt(new byte[]{}, 51)));
                int denominator = ConfigManager2.getInstance().getInt(eventName);
                boolean allowed = DelayedSender.isSendAllowed(eventName);
                boolean queued = DelayedSender.getPendingKeys().containsKey(eventName)
                        && DelayedSender.getPendingKeys().get(eventName);

                Logger.info(XorDecoder.decrypt(new byte[]{}, 171), StringDecryptor.decrypt(new byte[]{}, 233) + denominator
                        + XorDecoder.decrypt(new byte[]{}, 123) + numerator + XorDecoder.decrypt(new byte[]{}, 127) + allowed
                        + StringDecryptor.decrypt(new byte[]{}, 197) + queued);
                // All four conditions must hold. For example, incoming 5 against stored 3, with
                // sending allowed and no pending mark, schedules a send; incoming 3 against stored
                // 3, or incoming 0, does not.
                if (numerator > 0 && numerator > denominator && allowed && !queued) {
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = eventName;

                    // Spread the report over a random delay of up to 30 minutes.
                    long delay = (long) (Math.random() * 1.8E06);
                    Logger.info(XorDecoder.decrypt(new byte[]{}, 196), StringDecryptor.decrypt(new byte[]{}, 63) + delay
                            + StringDecryptor.decrypt(new byte[]{}, 207));
                    DelayedSender.getHandler().sendMessageDelayed(msg, delay);
                    // The key is marked right after the message is queued, so later runs skip this
                    // event while the entry stays true.
                    DelayedSender.getPendingKeys().put(eventName, true);
                }
            }
        }
    }
}
