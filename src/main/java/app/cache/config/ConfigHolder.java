/*
 * Two constants; TagLogger keeps one separate logger for each.
 */
package app.cache.config;

/**
 * Which tracking setup an {@link EventTracker} uses; its name picks the thread, table and database names.
 */
public enum ConfigHolder {
    DOMESTIC,
    INTERNATIONAL
}
