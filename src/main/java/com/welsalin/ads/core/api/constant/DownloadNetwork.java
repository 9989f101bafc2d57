/*
 * Integer codes for the networks a download prompt applies to, with a list of all of them and a
 * text description of each.
 */
package com.welsalin.ads.core.api.constant;

import java.util.Arrays;
import java.util.List;

/**
 * 下载类广告在何种网络下弹出下载确认
 */
public class DownloadNetwork {
    public static final int NONE = 1;
    public static final int MOBILE = 2;
    public static final int ALL = 4;

    public static List<Integer> allNetworkList() {
        // Arrays.asList gives a fixed-size list: set works, but add or remove throws
        // UnsupportedOperationException.
        return Arrays.asList(NONE, MOBILE, ALL);
    }

    /**
     * Example: 2 gives "mobile", while 3 gives "unknown(3)".
     */
    public static String getDesc(int network) {
        switch (network) {
            case NONE:
                return "none";
            case MOBILE:
                return "mobile";
            case ALL:
                return "all";
            default:
                return "unknown(" + network + ")";
        }
    }
}
