/*
 * Reads and deletes rows in the event cache table for one store type, using the helper and
 * tableName fields. EventQueue calls query and delete, and InsertTask writes rows through the same
 * helper and table. Read failures are printed and swallowed, so a failed read looks like an empty
 * result or a count of zero.
 */
package app.cache.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.cache.Text;
import app.cache.config.ConfigHolder;

import java.util.ArrayList;
import java.util.List;

public final class CacheDao {

    public final String idColumn = Text.decode("");
    public ConfigHolder storeType;
    /**
     * Must be assigned before any method runs; the constructor only sets storeType, so this and
     * tableName start out null.
     */
    public CacheOpenHelper helper;
    public String tableName;

    public CacheDao(ConfigHolder storeType) {
        this.storeType = storeType;
    }

    /**
     * 查询数量
     */
    public final int count() {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = null;
        int count = 0;
        try {
            // Counts by loading every row and reading the cursor size, so the cost grows with the
            // table; on any failure the method returns 0.
            c = db.query(tableName, null, null, null, null, null, null);
            count = c.getCount();
        } catch (Exception | Error e) {
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }
        return count;
    }

    /**
     * 删除表中指定的数据
     */
    public final int delete(List<EventQueue.EventRecord> rows) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int size = rows.size();
        // The WHERE clause is a decoded prefix, one placeholder per row and a decoded suffix. Each
        // row's rowId is bound in list order. An empty list fails in placeholders, so callers must
        // pass at least one row.
        String whereClause = Text.decode("") + placeholders(size) + Text.decode("");
        String[] args = new String[size];
        for (int i = 0; i < size; ++i) args[i] = String.valueOf(rows.get(i).rowId);
        return db.delete(tableName, whereClause, args);
    }

    /**
     * 查询一批数据
     * @param batchSize 多少个
     * @return 查询到的数据
     */
    public final List<EventQueue.EventRecord> query(int batchSize) {
        List<EventQueue.EventRecord> result = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = null;
        try {
            // Has no ordering argument and takes batchSize as the LIMIT. With batchSize 20 it
            // returns at most 20 rows, in whatever order SQLite yields.
            c = db.query(tableName, null, null, null, null, null, null, String.valueOf(batchSize));
            if (null != c) {
                while (c.moveToNext()) {
                    EventQueue.EventRecord record = new EventQueue.EventRecord();
                    record.rowId = c.getInt(c.getColumnIndex(Text.decode("")));
                    record.payload = c.getString(c.getColumnIndex(Text.decode("")));
                    result.add(record);
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * Needs count of at least 1; with 0 the builder capacity is -1 and construction throws. It
     * appends one leading token and then count - 1 repeated tokens, sizing the builder at 2 *
     * count - 1, for example 5 for count 3.
     */
    public static String placeholders(int count) {
        StringBuilder sb = new StringBuilder(count * 2 - 1);
        sb.append(Text.decode(""));
        for (int i = 1; i < count; ++i) sb.append(Text.decode(""));
        return sb.toString();
    }

}
