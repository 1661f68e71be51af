/*
 * Holder with final fields for one upload batch: the JSON array to send, a count and the event
 * ids, all stored as passed in; count is not derived from content, and isLast marks the final
 * batch.
 */
package com.xiaomi.onetrack.cache;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * 一批待上传的事件：内容、条数、行 id，以及是否为最后一批。
 */
public class UploadTask {
    public final JSONArray content;
    public final int count;
    public final ArrayList<Long> eventIds;
    public final boolean isLast;

    public UploadTask(JSONArray content, int count, ArrayList<Long> eventIds, boolean isLast) {
        this.content = content;
        this.count = count;
        this.eventIds = eventIds;
        this.isLast = isLast;
    }
}
