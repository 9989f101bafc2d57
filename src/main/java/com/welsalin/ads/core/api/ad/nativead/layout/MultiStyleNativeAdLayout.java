/*
 * Picks a NativeAdLayout by feed type and falls back to the UNKNOWN entry; the Builder collects
 * entries and build takes a snapshot of them.
 */
package com.welsalin.ads.core.api.ad.nativead.layout;

import com.welsalin.ads.core.api.ad.feedlist.FeedType;
import com.welsalin.ads.core.api.model.ILineItem;

import java.util.HashMap;
import java.util.Map;

/**
 * One native layout per feed type (large image, small image, video...); the UNKNOWN entry is the
 * fallback for types without their own layout.
 */
public class MultiStyleNativeAdLayout {

    public Map<FeedType, NativeAdLayout> layouts;

    public static Builder Builder() {
        return new Builder();
    }

    public static class Builder {
        public Map<FeedType, NativeAdLayout> layouts = new HashMap<>();

        private Builder() {}

        /**
         * Null keys or layouts are dropped silently; adding a type twice keeps the later layout.
         */
        public Builder add(FeedType feedType, NativeAdLayout layout) {
            if (feedType != null && layout != null) {
                layouts.put(feedType, layout);
            }
            return this;
        }

        public MultiStyleNativeAdLayout build() {
            MultiStyleNativeAdLayout multi = new MultiStyleNativeAdLayout();
            // A copy, so add calls made after build don't change layouts already built.
            multi.layouts = new HashMap<>(layouts);
            return multi;
        }
    }

    /**
     * The line item is not consulted. With entries for LARGE_IMAGE and UNKNOWN, VIDEO gets the
     * UNKNOWN layout, and without an UNKNOWN entry it gets null. The stored instance itself is
     * returned.
     */
    public NativeAdLayout getLayout(FeedType feedType, ILineItem lineItem) {
        NativeAdLayout layout = layouts.get(feedType);
        return layout != null ? layout : layouts.get(FeedType.UNKNOWN);
    }
}
