/*
 * Wraps one splash implementation that the subclass builds in createSplash during construction,
 * and forwards every splash call to it. Before each loadAd or headerBidding call it copies this
 * object's network configs, ad config and display container into the wrapped splash, so these must
 * be set here first. If the factory returned null, those requests report an invalid-request
 * failure to the splash listener, readiness checks return false and destroy does nothing.
 * getAdView, the other getters, the bid notices and setSecondaryLineItem call the wrapped splash
 * directly and need it to be non-null.
 */
package com.welsalin.ads.core.custom.multi;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import app.StringLookup;

import com.welsalin.ads.core.api.ad.lifecycle.LifecycleListener;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.welsalin.ads.core.api.tracker.contentinfo.SplashData;
import com.welsalin.ads.core.custom.CustomSplash;
import com.welsalin.ads.core.custom.base.BaseSplash;
import com.welsalin.ads.core.internal.bid.BidLossNotice;
import com.welsalin.ads.core.internal.bid.BidWinNotice;

public abstract class CustomMultiSplash extends CustomSplash {
    /**
     * Runs inside this class's constructor before any subclass field initializers, so it must not
     * depend on subclass state. Null disables loading.
     */
    @Nullable
    public abstract BaseSplash createSplash(Context context, ILineItem iLineItem);

    public Context mContext;
    /**
     * Set once in the constructor and null when the factory declined to build a splash.
     */
    public BaseSplash mSplash;

    public CustomMultiSplash(Context context, ILineItem iLineItem) {
        super(context, iLineItem);
        mContext = context;
        mSplash = createSplash(context, iLineItem);
    }

    @Override
    public void destroy() {
        if (mSplash != null) {
            mSplash.destroy();
        }
    }

    @Override
    public View getAdView() {
        return mSplash.getAdView();
    }

    @Override
    public LifecycleListener getLifecycleListener() {
        return mSplash != null ? mSplash.getLifecycleListener() : null;
    }

    @Override
    public Object getNetworkAd() {
        return mSplash.getNetworkAd();
    }

    @Override
    public SecondaryLineItem getSecondaryLineItem() {
        return mSplash.getSecondaryLineItem();
    }

    @Override
    public SplashData getSplashData() {
        return mSplash.getSplashData();
    }

    @Override
    public void headerBidding() {
        if (mSplash != null) {
            mSplash.setNetworkConfigs(getNetworkConfigs());
            mSplash.setAdConfig(getAdConfig());
            // The container is handed over on each request along with the configs, so the one in
            // use is whichever was set on this wrapper most recently.
            mSplash.setContainer(getContainer());
            mSplash.headerBidding();
            return;
        }
        // Failures go to the splash-specific listener, not a generic ad listener, and are reported
        // immediately when nothing can be loaded.
        getSplashAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError(StringLookup.lookup("")));
    }

    @Override
    public boolean isHeaderBiddingReady() {
        return mSplash != null && mSplash.isHeaderBiddingReady();
    }

    @Override
    public boolean isReady() {
        // False both when there is no wrapped splash and when it has not finished loading.
        return mSplash != null && mSplash.isReady();
    }

    @Override
    public void loadAd() {
        if (mSplash != null) {
            mSplash.setNetworkConfigs(getNetworkConfigs());
            mSplash.setAdConfig(getAdConfig());
            mSplash.setContainer(getContainer());
            mSplash.loadAd();
            return;
        }
        getSplashAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError(StringLookup.lookup("")));
    }

    @Override
    public void notifyHeaderBiddingLoss(BidLossNotice bidLossNotice) {
        mSplash.notifyHeaderBiddingLoss(bidLossNotice);
    }

    @Override
    public void notifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
        mSplash.notifyHeaderBiddingWin(bidWinNotice);
    }

    @Override
    public void setSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
        mSplash.setSecondaryLineItem(secondaryLineItem);
    }
}
