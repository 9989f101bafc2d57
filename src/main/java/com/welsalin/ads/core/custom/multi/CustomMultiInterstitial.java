/*
 * Wraps one network interstitial from createInterstitial and forwards each CustomInterstitial call
 * to it. loadAd and headerBidding copy the wrapper's network configs and ad config onto the inner
 * interstitial first, and report INVALID_REQUEST to the ad listener when none was created. show
 * hands over an Activity, or the construction context when none is given. Readiness is false and
 * show, destroy and getLifecycleListener do nothing useful without an inner interstitial; the
 * remaining delegates require one.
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
import com.welsalin.ads.core.api.tracker.contentinfo.InterstitialData;
import com.welsalin.ads.core.custom.CustomInterstitial;
import com.welsalin.ads.core.custom.base.BaseInterstitial;
import com.welsalin.ads.core.internal.bid.BidLossNotice;
import com.welsalin.ads.core.internal.bid.BidWinNotice;

public abstract class CustomMultiInterstitial extends CustomInterstitial {
    /**
     * May return null; it is called from this class's constructor, so an override runs before the
     * subclass's own fields are initialised.
     */
    @Nullable
    public abstract BaseInterstitial createInterstitial(Context context, ILineItem iLineItem);

    public Context mContext;
    public BaseInterstitial mInterstitial;

    public CustomMultiInterstitial(Context context, ILineItem iLineItem) {
        super(context, iLineItem);
        // Kept so show has a context to fall back on when it is given no Activity.
        mContext = context;
        mInterstitial = createInterstitial(context, iLineItem);
    }

    @Override
    public void destroy() {
        if (mInterstitial != null) {
            mInterstitial.destroy();
        }
    }

    @Override
    public LifecycleListener getLifecycleListener() {
        return mInterstitial != null ? mInterstitial.getLifecycleListener() : null;
    }

    @Override
    public Object getNetworkAd() {
        // Calls the inner interstitial directly, with no null check, so it needs
        // createInterstitial to have returned one.
        return mInterstitial.getNetworkAd();
    }

    @Override
    public InterstitialData getInterstitialData() {
        return mInterstitial.getInterstitialData();
    }

    @Override
    public SecondaryLineItem getSecondaryLineItem() {
        return mInterstitial.getSecondaryLineItem();
    }

    @Override
    public void headerBidding() {
        if (mInterstitial != null) {
            mInterstitial.setNetworkConfigs(getNetworkConfigs());
            mInterstitial.setAdConfig(getAdConfig());
            mInterstitial.headerBidding();
            return;
        }
        // Only reached when the factory returned null; the return above keeps it from firing after
        // a real hand-off.
        getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError(StringLookup.lookup("")));
    }

    @Override
    public boolean isHeaderBiddingReady() {
        // False without an inner interstitial or while its bid is not ready.
        return mInterstitial != null && mInterstitial.isHeaderBiddingReady();
    }

    @Override
    public boolean isReady() {
        return mInterstitial != null && mInterstitial.isReady();
    }

    @Override
    public void loadAd() {
        if (mInterstitial != null) {
            mInterstitial.setNetworkConfigs(getNetworkConfigs());
            mInterstitial.setAdConfig(getAdConfig());
            mInterstitial.loadAd();
            return;
        }
        getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError(StringLookup.lookup("")));
    }

    @Override
    public void notifyHeaderBiddingLoss(BidLossNotice bidLossNotice) {
        mInterstitial.notifyHeaderBiddingLoss(bidLossNotice);
    }

    @Override
    public void notifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
        mInterstitial.notifyHeaderBiddingWin(bidWinNotice);
    }

    @Override
    public void setSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
        mInterstitial.setSecondaryLineItem(secondaryLineItem);
    }

    @Override
    public void show(@Nullable Activity activity) {
        if (mInterstitial != null) {
            // With a null activity the ad is shown from the context given at construction. Without
            // an inner interstitial nothing happens and no listener is told.
            mInterstitial.show(activity == null ? mContext : activity);
        }
    }
}
