/*
 * Maps server banner-size values to sizes with a text description; getSize searches linearly and
 * falls back to UNKNOWN.
 */
package com.welsalin.ads.core.api.model;

/**
 * Banner 广告尺寸, size 为服务器下发的尺寸值
 */
public enum BannerAdSize {
    UNKNOWN(-1, "unknown"),
    BANNER_320_50(0, "320x50"),
    BANNER_320_100(1, "320x100"),
    BANNER_300_250(2, "300x250"),
    BANNER_468_60(3, "468x60"),
    BANNER_728_90(4, "728x90"),
    SMART_BANNER(5, "smart");

    private final int size;
    private final String desc;

    BannerAdSize(int size, String desc) {
        this.size = size;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Unmatched values fall back to UNKNOWN, as -1 itself does: getSize(2) gives BANNER_300_250
     * and getSize(9) gives UNKNOWN.
     */
    public static BannerAdSize getSize(int size) {
        for (BannerAdSize adSize : values()) {
            if (adSize.size == size) {
                return adSize;
            }
        }
        return UNKNOWN;
    }
}
