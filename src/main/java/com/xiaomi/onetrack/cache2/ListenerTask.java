/*
 * Runnable that inserts each record of one event batch into the cache through the static
 * EventCache.insert, then asks the upload scheduler singleton to start an upload.
 */
package com.xiaomi.onetrack.cache2;

import com.xiaomi.onetrack.cache.model.EventBatch;
import com.xiaomi.onetrack.cache.model.EventRecord;
import com.xiaomi.onetrack.upload.UploadScheduler;

/**
 * 把事件中的第三方地址存入队列，然后安排一次发送。
 */
public class ListenerTask implements Runnable {
    private final EventCache cache;
    private final EventBatch event;

    public ListenerTask(EventCache cache, EventBatch event) {
        this.cache = cache;
        this.event = event;
    }

    @Override
    public void run() {
        for (EventRecord record : event.getRecords()) {
            EventCache.insert(cache, record);
        }
        // The trigger runs once per batch and only after the loop, so the upload it starts finds
        // every record of the batch already inserted.
        UploadScheduler.getInstance().triggerUpload();
    }
}
