/*
 * Stores one JSON event as a new row, running on EventQueue's executor.
 */
package app.cache.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.cache.Text;

public final class InsertTask implements Runnable {
    public final String json;
    public final EventQueue queue;
    public InsertTask(EventQueue queue, String json) {
        this.queue = queue;
        this.json = json;
    }
    @Override
    public void run() {
        // Writes the JSON into a single decoded column of the DAO's table. pending is incremented
        // after the insert call whatever its return value, and any exception stops the task before
        // the increment.
        try {
            queue.log(Text.decode("") + json);
            CacheDao dao = queue.store;
            SQLiteDatabase db = dao.helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(Text.decode(""), json);
            db.insert(dao.tableName, null, values);
            queue.log(Text.decode("") + queue.pending.incrementAndGet());
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }
}
