/*
 * Runnable that acts on an Intent handed over together with a SyncService: when the Intent's
 * action equals one of two constant action strings, it logs, asks UploadManager for an upload and
 * then has UploadScheduler trigger one, while any other action does nothing.
 */
package com.xiaomi.onetrack.cache;

import android.content.Intent;

import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;
import com.xiaomi.onetrack.upload.UploadScheduler;
import com.xiaomi.onetrack.util.Logger;

public class ActionTask implements Runnable {

    public final SyncService service;
    public final Intent intent;

    public ActionTask(SyncService service, Intent intent) {
        this.service = service;
        this.intent = intent;
    }

    @Override
    public void run() {
        String action = intent.getAction();
        if (action.equals(StringDecryptor.decrypt2(new byte[]{}, 207)) 
            || action.equals(StringDecryptor.decrypt2(new byte[]{}, 135))) {
            Logger.log(XorDecoder.decode(new byte[]{}, 246), XorDecoder.decode(new byte[]{}, 90));
            // The upload type is 0 when the action equals a further constant and 2 otherwise, and
            // requestUpload gets false as its second argument.
            int uploadType = action.equals(StringDecryptor.decrypt2(new byte[]{}, 19))
                    ? 0
                    : 2;
            UploadManager.getInstance().requestUpload(uploadType, false);
            UploadScheduler.getInstance().triggerUpload();
        }
    }
}
