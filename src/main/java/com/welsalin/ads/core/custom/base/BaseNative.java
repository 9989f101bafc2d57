/*
 * Native delegate that reports to an AdListener; subclasses build the ad view from a
 * NativeAdLayout, and the three-argument constructor leaves the header-bidding listener null.
 */
package com.welsalin.ads.core.custom.base;

import android.content.Context;
import android.view.View;

import com.welsalin.ads.core.api.ad.feedlist.FeedType;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.listener.AdListener;
import com.welsalin.ads.core.api.listener.HeaderBiddingListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.tracker.contentinfo.NativeData;

/**
 * One native implementation of a network, run by CustomMultiNative.
 */
public abstract class BaseNative extends BaseCustomAd<AdListener> {

    public BaseNative(Context context, ILineItem lineItem, AdListener listener) {
        this(context, lineItem, listener, null);
    }

    public BaseNative(Context context, ILineItem lineItem, AdListener listener, HeaderBiddingListener headerBiddingListener) {
        super(context, lineItem, listener, headerBiddingListener);
    }

    public abstract View getAdView(NativeAdLayout layout);

    /**
     * Returns LARGE_IMAGE unless overridden, and takes no item, unlike the per-item getFeedType of
     * BaseFeedList.
     */
    public FeedType getFeedType() {
        return FeedType.LARGE_IMAGE;
    }

    /**
     * Returns a new, empty NativeData on every call; override it to report the content fields.
     */
    public NativeData getNativeData() {
        return new NativeData();
    }
}
