// Stand-in for the Cocos2d-x engine's localStorage backend: key/value rows in an SQLite table.
package org.cocos2dx.lib;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Cocos2dxLocalStorage {
    private static String sTable = "data";
    private static SQLiteDatabase sDatabase;

    public static boolean init(String dbName, String tableName) {
        if (Cocos2dxActivity.getContext() == null) {
            return false;
        }
        if (sDatabase != null) {
            sDatabase.close();
        }
        sTable = tableName;
        final String table = tableName;
        sDatabase = new SQLiteOpenHelper(Cocos2dxActivity.getContext(), dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        sDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (key TEXT PRIMARY KEY, value TEXT)");
        return true;
    }

    /**
     * An unknown key gives null as in Cocos2d-x, but here a failed query or a call before init
     * throws, where the engine catches the error and returns null.
     */
    public static String getItem(String key) {
        try (Cursor c = sDatabase.rawQuery("SELECT value FROM " + sTable + " WHERE key=?", new String[] { key })) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    public static void setItem(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        sDatabase.insertWithOnConflict(sTable, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
