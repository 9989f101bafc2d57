/*
 * Opens the per-store cache database at schema version 1. It names the database file from the
 * store type and builds the table in onCreate from CacheContract's table name.
 */
package app.cache.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.cache.Text;
import app.cache.config.ConfigHolder;

/**
 * 数据库帮助类
 */
public final class CacheOpenHelper extends SQLiteOpenHelper {
    public Context appContext;
    public ConfigHolder storeType;

    public CacheOpenHelper(Context context, String name, ConfigHolder storeType) {
        super(context, name, null, 1);
        // Keeps the application context rather than the caller's, so the helper does not hold an
        // Activity alive.
        appContext = context.getApplicationContext();
        this.storeType = storeType;
    }

    /**
     * Chooses the file name in three ways. DOMESTIC uses a fixed decoded name. INTERNATIONAL
     * combines the lowercased type, the package name and decoded pieces. Any other type appends a
     * decoded suffix to its lowercased name.
     */
    public static String getDatabaseName(Context context, ConfigHolder storeType) {
        String databaseName;
        if (storeType == ConfigHolder.DOMESTIC) {
            databaseName = Text.decode("");
        } else if (storeType == ConfigHolder.INTERNATIONAL) {
            databaseName = storeType.name().toLowerCase().concat(Text.decode(""))
                    .concat(context.getPackageName()).concat(Text.decode(""));
        } else {
            databaseName = storeType.name().toLowerCase().concat(Text.decode(""));
        }
        return databaseName;
    }

    /**
     * The CREATE statement uses the same table-name rule as CacheContract, so the DAO's tableName
     * must be derived the same way to match.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQL语句的拼接
        String sql = Text.decode("")
                + CacheContract.getTableName(appContext, storeType) + Text.decode("")
                + Text.decode("")
                + Text.decode("")
                + Text.decode("")
                + Text.decode("");
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
