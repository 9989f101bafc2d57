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

    public static String getDesc(int position) {
        switch (position) {
            case -1:
                return StringLookup.lookup("");
            case 0:
                return StringLookup.lookup("");
            case 1:
                return StringLookup.lookup("");
            case 2:
                return StringLookup.lookup("");
            case 3:
                return StringLookup.lookup("");
            case 4:
                return StringLookup.lookup("");
            case 5:
                return StringLookup.lookup("");
            case 6:
                return StringLookup.lookup("");
            default:
                return StringLookup.lookup("");
        }
    }
}
