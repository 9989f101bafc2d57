package app.cache.db;

import android.content.Context;
import android.provider.BaseColumns;

import app.cache.Text;
import app.cache.config.ConfigHolder;

public final class CacheContract implements BaseColumns {
    public static final String TABLE_NAME = Text.decode("");

    public static String getTableName(Context ctx, ConfigHolder store) {
        switch (store) {
            case INTERNATIONAL:
                return store.name().toLowerCase().concat(Text.decode("")).concat(ctx.getPackageName());
            default:
                return store.name().toLowerCase();
        }
    }
}
