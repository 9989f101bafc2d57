/*
 * Integer codes for ad placement on screen: -1 marks a custom position and 0 to 6 mark fixed ones,
 * each paired with a looked-up description string.
 */
package com.welsalin.ads.core.api.ad;

import app.StringLookup;

public class UnityAdPosition {
    public static final int POSITION_BOTTOM = 1;
    public static final int POSITION_BOTTOM_LEFT = 4;
    public static final int POSITION_BOTTOM_RIGHT = 5;
    public static final int POSITION_CENTER = 6;
    public static final int POSITION_CUSTOM = -1;
    public static final int POSITION_TOP = 0;
    public static final int POSITION_TOP_LEFT = 2;
    public static final int POSITION_TOP_RIGHT = 3;

    /**
     * Each known code maps to its own StringLookup call. Any other value, such as 7, falls to the
     * default branch instead of throwing.
     */
    public static String getDesc(int position) {
        switch (position) {
            case POSITION_CUSTOM:
                return StringLookup.lookup("");
            case POSITION_TOP:
                return StringLookup.lookup("");
            case POSITION_BOTTOM:
                return StringLookup.lookup("");
            case POSITION_TOP_LEFT:
                return StringLookup.lookup("");
            case POSITION_TOP_RIGHT:
                return StringLookup.lookup("");
            case POSITION_BOTTOM_LEFT:
                return StringLookup.lookup("");
            case POSITION_BOTTOM_RIGHT:
                return StringLookup.lookup("");
            case POSITION_CENTER:
                return StringLookup.lookup("");
            default:
                return StringLookup.lookup("");
        }
    }
}
