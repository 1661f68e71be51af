/*
 * Runnable that deletes the rows matching one key from a table in the owner's database, reached
 * through ConfigManager2.getDbHelper.
 */
package com.xiaomi.onetrack.config;

import android.database.sqlite.SQLiteDatabase;

import app.crypto.StringDecryptor;

public class StoreDeleteTask implements Runnable {
    public final ConfigManager2 owner;
    public final String key;

    public StoreDeleteTask(ConfigManager2 manager, String cfgKey) {
        this.owner = manager;
        this.key = cfgKey;
    }

    @Override
    public void run() {
        try {
            SQLiteDatabase db = ConfigManager2.getDbHelper(owner).getWritableDatabase();
            String where = StringDecryptor.decrypt(new byte[]{}, 29);
            // The key is passed as a bound argument, not written into the where text. Any failure,
            // including opening the database, is only printed, so the caller gets no signal.
            db.delete(StringDecryptor.decrypt(new byte[]{}, 16), where, new String[]{key});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
