/*
 * Ordinals follow declaration order: UNSPECIFIED 0, PORTRAIT 1, LANDSCAPE 2.
 */
package app.util;

/**
 * Screen orientation an ad page is locked to; UNSPECIFIED leaves it as it is.
 */
public enum OrientationLock {
    UNSPECIFIED,
    PORTRAIT,
    LANDSCAPE
}
