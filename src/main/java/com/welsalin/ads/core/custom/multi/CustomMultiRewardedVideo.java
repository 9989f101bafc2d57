/*
 * Wraps one rewarded-video implementation that the subclass builds in createRewardedVideo during
 * construction, and forwards every rewarded-video call to it. Before each loadAd or headerBidding
 * call, this object's current network configs and ad config are copied into the wrapped ad, so
 * they must be set here first. If the factory returned null, load and header-bidding requests
 * report an invalid-request failure to the ad listener, readiness checks return false, and destroy
 * and show do nothing. The getters, bid notices and setSecondaryLineItem call the wrapped ad
 * directly, so they need it to be non-null.
 */
package com.welsalin.ads.core.custom.multi;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import app.StringLookup;

import com.welsalin.ads.core.api.ad.lifecycle.LifecycleListener;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.welsalin.ads.core.api.tracker.contentinfo.RewardedVideoData;
import com.welsalin.ads.core.custom.CustomRewardedVideo;
import com.welsalin.ads.core.custom.base.BaseRewardedVideo;
import com.welsalin.ads.core.internal.bid.BidLossNotice;
import com.welsalin.ads.core.internal.bid.BidWinNotice;

public abstract class CustomMultiRewardedVideo extends CustomRewardedVideo {
    /**
     * Called from this class's constructor while the subclass constructor has not yet run its own
     * field initializers, so an implementation must not rely on subclass fields. Returning null
     * leaves the wrapper unable to load or show.
     */
    @Nullable
    public abstract BaseRewardedVideo createRewardedVideo(Context context, ILineItem iLineItem);

    /**
     * Kept as the fallback target for show when no Activity is passed.
     */
    public Context mContext;
    /**
     * Assigned once in the constructor; stays null when the factory returned null.
     */
    public BaseRewardedVideo mRewardedVideo;

    public CustomMultiRewardedVideo(Context context, ILineItem iLineItem) {
        super(context, iLineItem);
        mContext = context;
        mRewardedVideo = createRewardedVideo(context, iLineItem);
    }

    @Override
    public void destroy() {
        if (mRewardedVideo != null) {
            mRewardedVideo.destroy();
        }
    }

    @Override
    public LifecycleListener getLifecycleListener() {
        return mRewardedVideo != null ? mRewardedVideo.getLifecycleListener() : null;
    }

    @Override
    public Object getNetworkAd() {
        return mRewardedVideo.getNetworkAd();
    }

    @Override
    public RewardedVideoData getRewardedVideoData() {
        return mRewardedVideo.getRewardedVideoData();
    }

    @Override
    public SecondaryLineItem getSecondaryLineItem() {
        return mRewardedVideo.getSecondaryLineItem();
    }

    @Override
    public void headerBidding() {
        if (mRewardedVideo != null) {
            // Configs are pushed on every request rather than at construction, so the wrapped ad
            // sees whatever was set on this wrapper after it was created.
            mRewardedVideo.setNetworkConfigs(getNetworkConfigs());
            mRewardedVideo.setAdConfig(getAdConfig());
            mRewardedVideo.headerBidding();
            return;
        }
        // With no wrapped ad the request fails right away through the listener instead of being
        // left without any callback.
        getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError(StringLookup.lookup("")));
    }

    @Override
    public boolean isHeaderBiddingReady() {
        return mRewardedVideo != null && mRewardedVideo.isHeaderBiddingReady();
    }

    @Override
    public boolean isReady() {
        return mRewardedVideo != null && mRewardedVideo.isReady();
    }

    @Override
    public void loadAd() {
        if (mRewardedVideo != null) {
            mRewardedVideo.setNetworkConfigs(getNetworkConfigs());
            mRewardedVideo.setAdConfig(getAdConfig());
            mRewardedVideo.loadAd();
            return;
        }
        getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError(StringLookup.lookup("")));
    }

    @Override
    public void notifyHeaderBiddingLoss(BidLossNotice bidLossNotice) {
        mRewardedVideo.notifyHeaderBiddingLoss(bidLossNotice);
    }

    @Override
    public void notifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
        mRewardedVideo.notifyHeaderBiddingWin(bidWinNotice);
    }

    @Override
    public void setSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
        mRewardedVideo.setSecondaryLineItem(secondaryLineItem);
    }

    @Override
    public void show(@Nullable Activity activity) {
        if (mRewardedVideo != null) {
            // The wrapped ad receives a plain Context, which is the stored construction context
            // when the caller passes no Activity.
            mRewardedVideo.show(activity == null ? mContext : activity);
        }
    }
}
