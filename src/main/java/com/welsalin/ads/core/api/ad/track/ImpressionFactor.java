/*
 * Of the three thresholds only getMinVisiblePx is boxed, so it may return null.
 */
package com.welsalin.ads.core.api.ad.track;

/**
 * When a tracked view counts as an impression: the share (percent) or the pixels that must be
 * visible, and for how long (ms).
 */
public interface ImpressionFactor {
    int getMinPercentageViewed();

    Integer getMinVisiblePx();

    int getMinTimeViewed();
}
