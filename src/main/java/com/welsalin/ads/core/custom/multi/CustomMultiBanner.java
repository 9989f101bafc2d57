/*
 * Wraps one network banner built by the abstract createBanner factory and forwards each
 * CustomBanner call to it. Before loadAd or headerBidding it copies the wrapper's current network
 * configs and ad config onto the inner banner, so values set on the wrapper after construction
 * still reach it. When the factory returned null, those two calls report INVALID_REQUEST to the ad
 * listener instead, and both readiness checks return false. destroy and getLifecycleListener also
 * handle null; the other delegates call the inner banner directly.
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
import com.welsalin.ads.core.api.tracker.contentinfo.BannerData;
import com.welsalin.ads.core.custom.CustomBanner;
import com.welsalin.ads.core.custom.base.BaseBanner;
import com.welsalin.ads.core.internal.bid.BidLossNotice;
import com.welsalin.ads.core.internal.bid.BidWinNotice;

public abstract class CustomMultiBanner extends CustomBanner {
    /**
     * May return null; loadAd and headerBidding then fail with INVALID_REQUEST. It runs from this
     * class's constructor, before a subclass's own field initializers have run, so an override
     * must not read that subclass's instance fields.
     */
    @Nullable
    public abstract BaseBanner createBanner(Context context, ILineItem iLineItem);

    public Context mContext;
    public BaseBanner mBanner;

    public CustomMultiBanner(Context context, ILineItem iLineItem) {
        super(context, iLineItem);
        mContext = context;
        // Created once per wrapper; nothing in this class replaces mBanner afterwards.
        mBanner = createBanner(context, iLineItem);
    }

    @Override
    public void destroy() {
        if (mBanner != null) {
            mBanner.destroy();
        }
    }

    @Override
    public LifecycleListener getLifecycleListener() {
        return mBanner != null ? mBanner.getLifecycleListener() : null;
    }

    /**
     * Calls the inner banner with no null check, so it needs createBanner to have returned a
     * banner; the same holds for the getters and notices below.
     */
    @Override
    public Object getNetworkAd() {
        return mBanner.getNetworkAd();
    }

    @Override
    public BannerData getBannerData() {
        return mBanner.getBannerData();
    }

    @Override
    public SecondaryLineItem getSecondaryLineItem() {
        return mBanner.getSecondaryLineItem();
    }

    @Override
    public void headerBidding() {
        if (mBanner != null) {
            mBanner.setNetworkConfigs(getNetworkConfigs());
            mBanner.setAdConfig(getAdConfig());
            mBanner.headerBidding();
            // Returning here keeps the failure callback below from also firing after a successful
            // hand-off.
            return;
        }
        getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError(StringLookup.lookup("")));
    }

    @Override
    public boolean isHeaderBiddingReady() {
        // False both when there is no inner banner and when the inner banner's bid is not ready,
        // so callers cannot tell these two cases apart.
        return mBanner != null && mBanner.isHeaderBiddingReady();
    }

    @Override
    public boolean isReady() {
        return mBanner != null && mBanner.isReady();
    }

    @Override
    public void loadAd() {
        if (mBanner != null) {
            mBanner.setNetworkConfigs(getNetworkConfigs());
            mBanner.setAdConfig(getAdConfig());
            mBanner.loadAd();
            return;
        }
        getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError(StringLookup.lookup("")));
    }

    @Override
    public void notifyHeaderBiddingLoss(BidLossNotice bidLossNotice) {
        mBanner.notifyHeaderBiddingLoss(bidLossNotice);
    }

    @Override
    public void notifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
        mBanner.notifyHeaderBiddingWin(bidWinNotice);
    }

    @Override
    public void setSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
        mBanner.setSecondaryLineItem(secondaryLineItem);
    }

    @Override
    public View getAdView() {
        return mBanner.getAdView();
    }
}
