/*
 * Banner delegate that reports to an AdListener; the three-argument constructor passes a null bid
 * listener, so such a delegate has no header-bidding listener.
 */
package com.welsalin.ads.core.custom.base;

import android.content.Context;
import android.view.View;

import com.welsalin.ads.core.api.listener.AdListener;
import com.welsalin.ads.core.api.listener.HeaderBiddingListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.tracker.contentinfo.BannerData;

/**
 * One banner implementation of a network, run by CustomMultiBanner.
 */
public abstract class BaseBanner extends BaseCustomAd<AdListener> {

    public BaseBanner(Context context, ILineItem lineItem, AdListener listener) {
        this(context, lineItem, listener, null);
    }

    public BaseBanner(Context context, ILineItem lineItem, AdListener listener, HeaderBiddingListener headerBiddingListener) {
        super(context, lineItem, listener, headerBiddingListener);
    }

    public abstract View getAdView();

    /**
     * Returns a new, empty BannerData on each call; override it to fill in the content fields.
     */
    public BannerData getBannerData() {
        return new BannerData();
    }
}
