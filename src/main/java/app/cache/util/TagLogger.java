/*
 * Keeps one logger per ConfigHolder, each created on first request. Debug output is gated per
 * logger; errors always go to logcat.
 */
package app.cache.util;

import android.util.Log;

import app.cache.config.ConfigHolder;

import java.util.EnumMap;

/**
 * Logcat logger per tracker setup; debug lines only while {@link #debugEnabled}.
 */
public final class TagLogger {
    public static final EnumMap<ConfigHolder, TagLogger> loggers = new EnumMap<>(ConfigHolder.class);
    /**
     * False by default, so debug lines are dropped until a caller enables them.
     */
    public boolean debugEnabled;

    /**
     * Synchronized because EnumMap is not thread-safe; the same config always gets the same
     * logger.
     */
    public static synchronized TagLogger getInstance(ConfigHolder config) {
        TagLogger logger = loggers.get(config);
        if (logger == null) {
            loggers.put(config, logger = new TagLogger());
        }
        return logger;
    }

    public void debug(String tag, String msg) {
        if (debugEnabled) Log.d(tag, msg);
    }

    public void error(String tag, String msg) {
        // Logged regardless of debugEnabled.
        Log.e(tag, msg);
    }
}
