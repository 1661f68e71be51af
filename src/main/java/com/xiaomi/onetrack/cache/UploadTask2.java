/*
 * Upload job started by EventCache2.uploadEvents: it loads today's cached events, passes each
 * one's name and data to the handler in file order, then deletes every cache file.
 * setUploading(false) runs after the try, so the flag is reset even when loading or a handler
 * throws.
 */
package com.xiaomi.onetrack.cache;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;

import com.xiaomi.onetrack.api.EventHandler;
import com.xiaomi.onetrack.util.Logger;

public final class UploadTask2 implements Runnable {
    public final EventHandler callback;

    public UploadTask2(EventHandler handler) {
        this.callback = handler;
    }

    @Override
    public void run() {
        try {
            List<JSONObject> events = EventCache2.loadEvents();

            // Both null (no file today) and an empty list skip dispatch but still reach
            // purgeFiles.
            if (events != null && events.size() > 0) {
                Iterator iterator = events.iterator();

                while(iterator.hasNext()) {
                    JSONObject event = (JSONObject)iterator.next();
                    String name = event.optString(StringDecryptor.decrypt(new byte[]{}, 0));
                    String data = event.optString(XorDecoder.decode(new byte[]{}, 93));
                    // An exception from the handler ends the loop and skips purgeFiles, so the
                    // cache files stay on disk.
                    this.callback.handle(name, data);
                }
            }

            // Passing true deletes today's file together with older day files.
            EventCache2.purgeFiles(true);
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt(new byte[]{}, 76), XorDecoder.decode(new byte[]{}, 178) + e.toString());
        }

        EventCache2.setUploading(false);
    }
}
