/*
 * Wraps one network native ad from createNative and forwards each CustomNative call to it. loadAd
 * and headerBidding copy the wrapper's current network configs and ad config onto the inner native
 * before delegating. When the factory returned null, they report INVALID_REQUEST to the ad
 * listener and the readiness checks return false. destroy and getLifecycleListener also allow
 * null, while the data, view and bidding-notice delegates require an inner native.
 */
package com.welsalin.ads.core.custom.multi;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import app.StringLookup;

import com.welsalin.ads.core.api.ad.feedlist.FeedType;
import com.welsalin.ads.core.api.ad.lifecycle.LifecycleListener;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.welsalin.ads.core.api.tracker.contentinfo.NativeData;
import com.welsalin.ads.core.custom.CustomNative;
import com.welsalin.ads.core.custom.base.BaseNative;
import com.welsalin.ads.core.internal.bid.BidLossNotice;
import com.welsalin.ads.core.internal.bid.BidWinNotice;

public abstract class CustomMultiNative extends CustomNative {
    /**
     * May return null. It is called from this constructor, before a subclass's field initializers
     * run, so an override must not read that subclass's fields.
     */
    @Nullable
    public abstract BaseNative createNative(Context context, ILineItem iLineItem);

    public Context mContext;
    public BaseNative mNative;

    public CustomMultiNative(Context context, ILineItem iLineItem) {
        super(context, iLineItem);
        mContext = context;
        mNative = createNative(context, iLineItem);
    }

    @Override
    public void destroy() {
        if (mNative != null) {
            mNative.destroy();
        }
    }

    @Override
    public LifecycleListener getLifecycleListener() {
        return mNative != null ? mNative.getLifecycleListener() : null;
    }

    @Override
    public Object getNetworkAd() {
        // No null check: it needs createNative to have returned an object, like the other direct
        // delegates below.
        return mNative.getNetworkAd();
    }

    @Override
    public NativeData getNativeData() {
        return mNative.getNativeData();
    }

    @Override
    public SecondaryLineItem getSecondaryLineItem() {
        return mNative.getSecondaryLineItem();
    }

    @Override
    public void headerBidding() {
        if (mNative != null) {
            mNative.setNetworkConfigs(getNetworkConfigs());
            mNative.setAdConfig(getAdConfig());
            mNative.headerBidding();
            return;
        }
        // Fires only when no inner native exists; the return above stops it after a successful
        // delegation.
        getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError(StringLookup.lookup("")));
    }

    @Override
    public boolean isHeaderBiddingReady() {
        // False when there is no inner native or when its bid is not ready.
        return mNative != null && mNative.isHeaderBiddingReady();
    }

    @Override
    public boolean isReady() {
        return mNative != null && mNative.isReady();
    }

    @Override
    public void loadAd() {
        if (mNative != null) {
            mNative.setNetworkConfigs(getNetworkConfigs());
            mNative.setAdConfig(getAdConfig());
            mNative.loadAd();
            return;
        }
        getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError(StringLookup.lookup("")));
    }

    @Override
    public void notifyHeaderBiddingLoss(BidLossNotice bidLossNotice) {
        mNative.notifyHeaderBiddingLoss(bidLossNotice);
    }

    @Override
    public void notifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
        mNative.notifyHeaderBiddingWin(bidWinNotice);
    }

    @Override
    public void setSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
        mNative.setSecondaryLineItem(secondaryLineItem);
    }

    @Override
    public View getAdView(NativeAdLayout layout) {
        // The inner native builds the view from the given layout; this wrapper does not touch the
        // layout or the view.
        return mNative.getAdView(layout);
    }

    @Override
    public FeedType getFeedType() {
        // The feed type comes from the inner native, so it matches whatever that network returned.
        return mNative.getFeedType();
    }
}
