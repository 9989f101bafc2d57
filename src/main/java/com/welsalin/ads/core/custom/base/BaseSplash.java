/*
 * Base adapter for one network's splash. Subclasses supply the ad view through getAdView, a
 * container can be stored with setContainer and read back with getContainer, and content data
 * defaults to a new SplashData object.
 */
package com.welsalin.ads.core.custom.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.welsalin.ads.core.api.listener.HeaderBiddingListener;
import com.welsalin.ads.core.api.listener.SplashAdListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.tracker.contentinfo.SplashData;

/**
 * One splash implementation of a network, run by CustomMultiSplash.
 */
public abstract class BaseSplash extends BaseCustomAd<SplashAdListener> {
    /**
     * Null until setContainer is called; this class only stores it and never adds views to it.
     */
    private ViewGroup mContainer;

    /**
     * Passes null, so this splash has no header-bidding listener.
     */
    public BaseSplash(Context context, ILineItem lineItem, SplashAdListener listener) {
        this(context, lineItem, listener, null);
    }

    public BaseSplash(Context context, ILineItem lineItem, SplashAdListener listener, HeaderBiddingListener headerBiddingListener) {
        super(context, lineItem, listener, headerBiddingListener);
    }

    public abstract View getAdView();

    /**
     * Returns a new default SplashData on each call unless a subclass overrides it.
     */
    public SplashData getSplashData() {
        return new SplashData();
    }

    public ViewGroup getContainer() {
        return mContainer;
    }

    public void setContainer(ViewGroup container) {
        mContainer = container;
    }
}
