/*
 * Called once on the main thread when ImpressionTracker records a tracked view's impression.
 */
package com.welsalin.ads.core.internal.impression;

import android.view.View;

/**
 * Told by {@link ImpressionTracker} when a tracked view has made its impression.
 */
public interface SimpleImpressionInterface {
    void recordImpression(View view);
}
