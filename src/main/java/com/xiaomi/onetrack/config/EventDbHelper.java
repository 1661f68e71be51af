/*
 * Opens the local SQLite event database at schema version 1. On first open, onCreate runs one
 * stored SQL statement to build the schema and logs a debug line.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;

public class EventDbHelper extends SQLiteOpenHelper {
    private static final String TABLE_NAME = null;
    private static final int DB_VERSION = 1;

    public static final String COLUMN_ID = null;
    public static final String COLUMN_DATA = null;
    public static final String COLUMN_TIME = null;
    public static final String COLUMN_TYPE = null;
    public static final String COLUMN_STATUS = null;
    public static final String COLUMN_PRIORITY = null;
    public static final String COLUMN_SIZE = null;
    public static final String COLUMN_EXTRA = null;


    public EventDbHelper(Context context) {
        // A null cursor factory makes SQLiteOpenHelper use its default cursors.
        super(context, XorDecoder.decrypt(new byte[]{}, 232), null, DB_VERSION);
    }

    /**
     * SQLiteOpenHelper calls this only when the database file does not exist yet, on the first
     * getWritableDatabase or getReadableDatabase call.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(StringDecryptor.decrypt(new byte[]{}, 119));
        Log.d(XorDecoder.decrypt(new byte[]{}, 51), StringDecryptor.decrypt(new byte[]{}, 131));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
