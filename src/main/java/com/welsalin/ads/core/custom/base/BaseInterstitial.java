/*
 * Interstitial delegate that reports to an AdListener; subclasses must implement show(Context),
 * and the three-argument constructor leaves the header-bidding listener null.
 */
package com.welsalin.ads.core.custom.base;

import android.content.Context;

import com.welsalin.ads.core.api.listener.AdListener;
import com.welsalin.ads.core.api.listener.HeaderBiddingListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.tracker.contentinfo.InterstitialData;

/**
 * One interstitial implementation of a network, run by CustomMultiInterstitial.
 */
public abstract class BaseInterstitial extends BaseCustomAd<AdListener> {

    public BaseInterstitial(Context context, ILineItem lineItem, AdListener listener) {
        this(context, lineItem, listener, null);
    }

    public BaseInterstitial(Context context, ILineItem lineItem, AdListener listener, HeaderBiddingListener headerBiddingListener) {
        super(context, lineItem, listener, headerBiddingListener);
    }

    /**
     * Shown through a Context, not an Activity.
     */
    public abstract void show(Context context);

    /**
     * Returns a new, empty InterstitialData on every call; override it to report the content
     * fields.
     */
    public InterstitialData getInterstitialData() {
        return new InterstitialData();
    }
}
