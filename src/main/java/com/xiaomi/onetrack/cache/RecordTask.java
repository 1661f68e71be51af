package com.xiaomi.onetrack.cache;

import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;
import com.xiaomi.onetrack.event.EventCollector;
import com.xiaomi.onetrack.f.b;
import com.xiaomi.onetrack.util.Logger;

public class RecordTask implements Runnable {

    public final EventCache dbHelper;
    public final b record;

    public RecordTask(EventCache dbHelper, b record) {
        this.dbHelper = dbHelper;
        this.record = record;
    }

    @Override
    public void run() {
        try {
            EventCache.insertEvent(dbHelper, record);
            EventCollector.getInstance().insert(record);
            Logger.log(StringDecryptor.decrypt2(new byte[]{}, 9), StringDecryptor.decrypt2(new byte[]{}, 86) + record.e() + XorDecoder.decode(new byte[]{}, 161) + record.g().toString());
            int priority = record.f();
            UploadManager.getInstance().requestUpload(priority, false);
        } catch (Exception e) {
            Logger.logException(StringDecryptor.decrypt2(new byte[]{}, 33), StringDecryptor.decrypt2(new byte[]{}, 94), e);
        }
    }
}
