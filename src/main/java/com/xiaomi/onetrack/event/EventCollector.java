/*
 * Eagerly created singleton whose insert only writes the record's event name to the debug log; the
 * record must be non-null.
 */
package com.xiaomi.onetrack.event;

import com.xiaomi.onetrack.util.Logger;

/**
 * 事件观察者：记下每个存入的事件。
 */
public class EventCollector {
    private static final EventCollector instance = new EventCollector();

    public static EventCollector getInstance() {
        return instance;
    }

    public void insert(BaseEvent record) {
        Logger.debug("EventCollector", "stored " + record.getEventName());
    }
}
