/*
 * Sends cached events in batches and removes each processed batch from EventCache. upload first
 * checks three conditions: a flag, network connectivity and a non-empty cache. Then, for each
 * batch, it drops expired records, queries a batch and calls HttpHelper.probeUrl once per record.
 * Ids of records where the probe returns true go to deleteByIds, and the rest go to markUploaded.
 * The run stops on an empty batch, on a batch flagged lastBatch, or when the loop bound is
 * reached.
 */
package com.xiaomi.onetrack.upload;

import com.xiaomi.onetrack.cache2.EventCache;
import com.xiaomi.onetrack.cache.model.EventRecord;
import com.xiaomi.onetrack.network.HttpHelper;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.CommonUtil;
import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;

import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;

public class UploadWorker {
    private static final String TAG = null;

    public static void upload() {
        try {
            // Returns without querying the cache when any precondition fails.
            if (!checkUploadPreconditions()) {
                return;
            }

            Logger.log(XorDecoder.decode(new byte[] {
            }, 192), XorDecoder.decode(new byte[] {
            }, 12));
            // At most 21 batches are processed per run
            for (int i = 0; i <= 20; i++) {
                // Expired records are removed again before every batch, not just once per run.
                EventCache.getInstance().removeExpired();
                QueryResult queryResult = EventCache.getInstance().queryRecords();
                // A null result, a null list or an empty list all end the run without a log of
                // failure.
                if (queryResult == null || queryResult.records == null || queryResult.records.size() <= 0) {
                    Logger.log(StringDecryptor.decrypt2(new byte[] {
                    }, 41), XorDecoder.decode(new byte[] {
                    }, 28));
                    return;
                }
                ArrayList<Integer> markedIds = new ArrayList<Integer>();
                ArrayList<Integer> lostIds = new ArrayList<Integer>();
                ArrayList<? extends EventRecord> records = queryResult.records;
                Iterator<? extends EventRecord> iterator = records.iterator();
                while (iterator.hasNext()) {
                    EventRecord record = iterator.next();
                    boolean ok = HttpHelper.probeUrl(record.getEventName());
                    // The value from getType is what is collected as the record id for the cache
                    // calls below.
                    int id = record.getType();
                    if (ok) {
                        markedIds.add(id);
                    } else {
                        lostIds.add(id);
                    }
                }
                // Each list is passed on only when non-empty, so a batch where every probe fails
                // never calls deleteByIds.
                if (markedIds.size() > 0) {
                    EventCache.getInstance().deleteByIds(markedIds);
                }
                if (lostIds.size() > 0) {
                    EventCache.getInstance().markUploaded(lostIds);
                }
                // Relies on the cache's lastBatch flag to stop early. Otherwise the loop queries
                // again.
                if (queryResult.lastBatch) {
                    Logger.log(StringDecryptor.decrypt2(new byte[] {
                    }, 98), StringDecryptor.decrypt2(new byte[] {
                    }, 173));
                    return;
                }
            }
        } catch (Throwable t) {
            Logger.log(XorDecoder.decode(new byte[] {
            }, 42), XorDecoder.decode(new byte[] {
            }, 50) + t.getMessage());
        }
    }

    /**
     * Checks run in order and the first that fails returns false. A set flag wins even when
     * offline, and a count of 0 is only checked once connected.
     */
    private static boolean checkUploadPreconditions() {
        if (CommonUtil.checkFlag(XorDecoder.decode(new byte[] {
        }, 86))) {
            Logger.log(XorDecoder.decode(new byte[] {
            }, 77), XorDecoder.decode(new byte[] {
            }, 217));
            return false;
        } else if (!NetworkUtils.isNetworkConnected()) {
            Logger.log(StringDecryptor.decrypt2(new byte[] {
            }, 251), StringDecryptor.decrypt2(new byte[] {
            }, 108));
            return false;
        } else if (EventCache.getInstance().getRecordCount() == 0L) {
            Logger.log(StringDecryptor.decrypt2(new byte[] {
            }, 44), XorDecoder.decode(new byte[] {
            }, 154));
            return false;
        } else {
            return true;
        }
    }
}
