/*
 * Wraps the BaseAdInfo read from a GroMore ad; it is fixed at construction.
 */
package com.welsalin.ads.mediation.gromore_fetcher;

/**
 * Tracking data fetched from a GroMore ad.
 */
public class TrackInfo {
    private final BaseAdInfo baseAdInfo;

    public TrackInfo(BaseAdInfo baseAdInfo) {
        this.baseAdInfo = baseAdInfo;
    }

    public BaseAdInfo getBaseAdInfo() {
        return baseAdInfo;
    }
}
