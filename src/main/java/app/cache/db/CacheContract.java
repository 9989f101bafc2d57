/*
 * Gives the cache table its name from the store type's lowercased enum name. For INTERNATIONAL,
 * the name also gets a decoded suffix and the app's package name, so it differs per app.
 */
package app.cache.db;

import android.content.Context;
import android.provider.BaseColumns;

import app.cache.Text;
import app.cache.config.ConfigHolder;

public final class CacheContract implements BaseColumns {
    public static final String TABLE_NAME = Text.decode("");

    public static String getTableName(Context ctx, ConfigHolder storeType) {
        switch (storeType) {
            case INTERNATIONAL:
                return storeType.name().toLowerCase().concat(Text.decode("")).concat(ctx.getPackageName());
            default:
                return storeType.name().toLowerCase();
        }
    }
}
