/*
 * Runnable that records one BaseEvent: it inserts the event into the EventCache, passes it to
 * EventCollector, logs its category and payload, and then requests an upload with the event's
 * priority as the upload type.
 */
package com.xiaomi.onetrack.cache;

import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;
import com.xiaomi.onetrack.event.EventCollector;
import com.xiaomi.onetrack.event.BaseEvent;
import com.xiaomi.onetrack.util.Logger;

public class RecordTask implements Runnable {

    public final EventCache cache;
    public final BaseEvent record;

    public RecordTask(EventCache cache, BaseEvent record) {
        this.cache = cache;
        this.record = record;
    }

    @Override
    public void run() {
        // Any exception is logged and swallowed, so a failed insert skips every later step,
        // including the upload request.
        try {
            EventCache.insertEvent(cache, record);
            EventCollector.getInstance().insert(record);
            Logger.log(StringDecryptor.decrypt2(new byte[]{}, 9), StringDecryptor.decrypt2(new byte[]{}, 86) + record.getCategory() + XorDecoder.decode(new byte[]{}, 161) + record.getPayload().toString());
            int priority = record.getPriority();
            UploadManager.getInstance().requestUpload(priority, false);
        } catch (Exception e) {
            Logger.logException(StringDecryptor.decrypt2(new byte[]{}, 33), StringDecryptor.decrypt2(new byte[]{}, 94), e);
        }
    }
}
