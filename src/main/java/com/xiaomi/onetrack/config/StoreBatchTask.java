/*
 * Runnable that writes a list of entries through ConfigManager2.writeEntries, logging the list
 * first when debug logging is on.
 */
package com.xiaomi.onetrack.config;

import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;

import app.crypto.StringDecryptor;

public class StoreBatchTask implements Runnable {
    public final ConfigManager2 owner;
    public final ArrayList items;

    public StoreBatchTask(ConfigManager2 manager, ArrayList entries) {
        this.owner = manager;
        this.items = entries;
    }

    @Override
    public void run() {
        // The check avoids building the list's string form when debug logging is off.
        if (Logger.debugEnabled) {
            Logger.info(StringDecryptor.decrypt(new byte[]{}, 108), StringDecryptor.decrypt(new byte[]{}, 11) + items);
        }

        ConfigManager2.writeEntries(owner, items);
    }
}
