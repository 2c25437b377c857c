package com.brimemex.bb_modules.infoview.extra;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * A small key/value store of the app's passing state (such as the news counter of the info tile),
 * opened by connectDB and closed by closeDB.
 */
public class TemporaryDataManager extends SQLiteOpenHelper {

    private SQLiteDatabase database;

    public TemporaryDataManager(Context context) {
        super(context, "temporary.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // key is the primary key, so each key holds at most one value.
        db.execSQL("CREATE TABLE IF NOT EXISTS data (key TEXT PRIMARY KEY, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops all stored state instead of carrying it over.
        db.execSQL("DROP TABLE IF EXISTS data");
        onCreate(db);
    }

    public void connectDB() {
        // Must run before getString or setString, which use this handle.
        database = getWritableDatabase();
    }

    public void closeDB() {
        // This closes the helper's open database, so connectDB is needed again before the next
        // access.
        close();
    }

    /**
     * The value stored under key, or "" when there is none.
     */
    public String getString(String key) {
        try (Cursor cursor = database.query("data", new String[]{"value"}, "key = ?", new String[]{key}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        }
    }

    public void setString(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        // CONFLICT_REPLACE turns a write to an existing key into an overwrite.
        database.insertWithOnConflict("data", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public boolean getBoolean(String key) {
        // Only "true", in any case, reads as true, so a missing key ("") reads as false.
        return Boolean.parseBoolean(getString(key));
    }

    public void setBoolean(String key, boolean value) {
        setString(key, String.valueOf(value));
    }
}
