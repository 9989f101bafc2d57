/*
 * Process-wide wrapper over one private SharedPreferences file. init must run once with any
 * Context before values persist; until then every getter returns its default and every setter does
 * nothing. Getters also fall back to defaults when the stored value has another type. Writes use
 * apply, so later reads see them at once while they reach disk in the background.
 */
package com.welsalin.ads.core.internal.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * sdk 的 SharedPreferences 存储, SdkCore.init 时初始化
 */
public class SpUtil {
    public static final String PREFS_NAME = "welsalin_ads_sp";
    private static final SpUtil instance = new SpUtil();

    /**
     * Null until init, then set once from the application context so it never holds an activity.
     */
    private SharedPreferences prefs;

    public static SpUtil getDefault() {
        return instance;
    }

    /**
     * Synchronized with the null check, so repeat calls do nothing and only the first context's
     * application is used.
     */
    public synchronized void init(Context context) {
        if (prefs == null) {
            prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
    }

    // 同一个 key 存过别的类型时返回默认值
    public boolean getBoolean(String key, boolean defValue) {
        try {
            return prefs == null ? defValue : prefs.getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public void putBoolean(String key, boolean value) {
        if (prefs != null) {
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    public String getString(String key) {
        // Gives null when the key is missing or init has not run.
        return getString(key, null);
    }

    public String getString(String key, String defValue) {
        try {
            return prefs == null ? defValue : prefs.getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public void putString(String key, String value) {
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }

    public long getLong(String key) {
        try {
            // A missing key, a wrong type and no init all give 0, so a stored 0 can't be told
            // apart from absence.
            return prefs == null ? 0 : prefs.getLong(key, 0);
        } catch (ClassCastException e) {
            return 0;
        }
    }

    public void putLong(String key, long value) {
        if (prefs != null) {
            prefs.edit().putLong(key, value).apply();
        }
    }

    public Set<String> getStringSet(String key) {
        try {
            // Copies the set because the one SharedPreferences returns must not be modified;
            // callers may change the result freely.
            return prefs == null ? new HashSet<String>() : new HashSet<>(prefs.getStringSet(key, new HashSet<String>()));
        } catch (ClassCastException e) {
            return new HashSet<>();
        }
    }

    public void putStringSet(String key, Set<String> value) {
        if (prefs != null) {
            prefs.edit().putStringSet(key, value).apply();
        }
    }
}
