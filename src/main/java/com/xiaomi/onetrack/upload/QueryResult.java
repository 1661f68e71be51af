/*
 * Holder with final fields for one query: the records, a count stored as given rather than derived
 * from the list, and whether this is the last batch.
 */
package com.xiaomi.onetrack.upload;

import com.xiaomi.onetrack.cache.model.EventRecord;

import java.util.ArrayList;

/**
 * 一次查询的结果：记录与是否为最后一批。
 */
public class QueryResult {
    public final int count;
    public final ArrayList<EventRecord> records;
    public final boolean lastBatch;

    public QueryResult(int count, ArrayList<EventRecord> records, boolean lastBatch) {
        this.count = count;
        this.records = records;
        this.lastBatch = lastBatch;
    }
}
