/*
 * Inherits all loading and rendering from ToutiaoCustomBanner; the only difference is that
 * getNativeAdType reports AdSlot.TYPE_INTERSTITIAL instead of the banner's type.
 */
package com.welsalin.ads.mediation.nativead;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.welsalin.ads.core.api.listener.AdListener;
import com.welsalin.ads.core.api.model.ILineItem;

/**
 * Pangle self-render native of the interstitial type, drawn like the banner type.
 */
public class ToutiaoCustomInterstitial extends ToutiaoCustomBanner {
    /**
     * Passes its arguments through unchanged, so all setup is the banner's.
     */
    public ToutiaoCustomInterstitial(Context context, ILineItem lineItem, AdListener listener) {
        super(context, lineItem, listener);
    }

    @Override
    protected int getNativeAdType() {
        return AdSlot.TYPE_INTERSTITIAL;
    }
}
