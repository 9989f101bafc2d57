/*
 * Maps the server's integer ad-type values to enum constants; from searches linearly and falls
 * back to Unknown.
 */
package com.welsalin.ads.core.api.model;

/**
 * 广告类型, type 为服务器下发的类型值
 */
public enum AdType {
    Unknown(0, "Unknown"),
    Banner(1, "Banner"),
    Interstitial(2, "Interstitial"),
    RewardedVideo(3, "RewardedVideo"),
    Native(4, "Native"),
    Splash(5, "Splash"),
    FeedList(6, "FeedList"),
    MixView(7, "MixView"),
    MixFullScreen(8, "MixFullScreen");

    private final int type;
    /**
     * In every constant this is the same text as the constant's own identifier.
     */
    private final String name;

    AdType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * 该类型的广告单元是否可以包含 Banner 广告源
     */
    public boolean canIncludeBanner() {
        return this == Banner || this == MixView || this == MixFullScreen;
    }

    /**
     * This is a linear scan of values(), and any unmatched value, such as 99 or -1, yields Unknown
     * rather than null, so callers need no null check.
     */
    public static AdType from(int type) {
        for (AdType adType : values()) {
            if (adType.type == type) {
                return adType;
            }
        }
        return Unknown;
    }
}
