/*
 * A single method, so it can be written as a lambda from ILineItem to NativeAdLayout.
 */
package com.welsalin.ads.core.api.ad.nativead.layout;

import com.welsalin.ads.core.api.model.ILineItem;

/**
 * Picks the layout a native ad is drawn with, per line item.
 */
public interface INativeAdLayoutPolicy {
    NativeAdLayout getNativeAdLayout(ILineItem lineItem);
}
