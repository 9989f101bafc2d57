/*
 * A singleton wrapping one private SharedPreferences file. Callers must set context before the
 * first read.
 */
package app.cache.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.cache.Text;

/**
 * The tracker's own preferences; {@link #context} is set before first use.
 */
public final class PreferenceStore {
    public static final PreferenceStore instance = new PreferenceStore();
    /**
     * Must be set before getPrefs; otherwise getPrefs throws, and getLong turns that failure into
     * 0.
     */
    public Context context;

    public static PreferenceStore getInstance() {
        return instance;
    }

    public SharedPreferences getPrefs() {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(Text.decode(""), Context.MODE_PRIVATE);
    }

    public long getLong(String key) {
        try {
            // Returns 0 for a missing key and for any failure, so a stored 0 cannot be told apart
            // from either.
            return getPrefs().getLong(key, 0);
        } catch (Exception | Error e) {
            e.printStackTrace();
            return 0;
        }
    }
}
