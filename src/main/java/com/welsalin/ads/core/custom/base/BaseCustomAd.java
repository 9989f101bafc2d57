/*
 * Common base for the per-network delegates: it holds the context, line item, both listeners and
 * the configs, and runs the header-bidding handshake. headerBidding sets a one-shot flag and
 * requests an ad. A later loadAd clears the flag and, if the bid is ready, reports the bid's ad
 * through onBidLoaded instead of requesting again.
 */
package com.welsalin.ads.core.custom.base;

import android.content.Context;

import com.welsalin.ads.core.api.ad.config.AdConfig;
import com.welsalin.ads.core.api.ad.lifecycle.LifecycleListener;
import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.welsalin.ads.core.api.listener.HeaderBiddingListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.welsalin.ads.core.internal.bid.BidLossNotice;
import com.welsalin.ads.core.internal.bid.BidWinNotice;

import app.ads.lineitem.LineItem;

/**
 * What every Base* delegate shares. A delegate is not an adapter: a CustomMulti* adapter creates
 * one per mode, hands it the configs, and forwards its calls to it. The delegate reports through
 * the listeners it is given, which are the owning adapter's.
 */
public abstract class BaseCustomAd<L> {
    /**
     * Per-instance log tag taken from the runtime class, so subclasses log under their own name.
     */
    public String TAG = getClass().getSimpleName();

    public Context mContext;
    public ILineItem mLineItem;
    private final L mAdListener;
    private final HeaderBiddingListener mHeaderBiddingListener;
    private NetworkConfigs mNetworkConfigs;
    private AdConfig mAdConfig;
    private SecondaryLineItem mSecondaryLineItem;
    /**
     * True only between headerBidding and the next loadAd.
     */
    private boolean mBidding;

    public BaseCustomAd(Context context, ILineItem lineItem, L listener, HeaderBiddingListener headerBiddingListener) {
        mContext = context;
        mLineItem = lineItem;
        mAdListener = listener;
        mHeaderBiddingListener = headerBiddingListener;
    }

    /** With header bidding the bid is the first request; the load after it hands out what the bid fetched. */
    public void loadAd() {
        // The flag is read and cleared before branching, so only the first load after a bid can
        // reuse it. For example, after headerBidding the first loadAd may use the bid, and a
        // second loadAd calls requestAd.
        boolean bid = mBidding;
        mBidding = false;
        // When isHeaderBiddingReady returns false, a normal request runs instead of reusing the
        // bid.
        if (bid && isHeaderBiddingReady()) {
            onBidLoaded();
            return;
        }
        requestAd();
    }

    /** Requests the network's ad; its answer goes to the bid listener while isBidding(). */
    protected void requestAd() {
    }

    /** Reports the ad the winning bid fetched as loaded. */
    protected void onBidLoaded() {
    }

    public boolean isBidding() {
        return mBidding;
    }

    public abstract void destroy();

    public L getAdListener() {
        return mAdListener;
    }

    public HeaderBiddingListener getHeaderBiddingListener() {
        return mHeaderBiddingListener;
    }

    /**
     * Defaults to true; subclasses override it when readiness depends on the network's state.
     */
    public boolean isReady() {
        return true;
    }

    public Object getNetworkAd() {
        return null;
    }

    public void headerBidding() {
        // The flag is set before requestAd so the request sees isBidding() as true; a loadAd
        // without a prior bid never sets it.
        mBidding = true;
        requestAd();
    }

    public boolean isHeaderBiddingReady() {
        // Defaults to true, so without an override every loadAd that follows a bid calls
        // onBidLoaded.
        return true;
    }

    public void notifyHeaderBiddingWin(BidWinNotice notice) {
    }

    public void notifyHeaderBiddingLoss(BidLossNotice notice) {
    }

    public LifecycleListener getLifecycleListener() {
        return null;
    }

    public AdConfig getAdConfig() {
        return mAdConfig;
    }

    public void setAdConfig(AdConfig adConfig) {
        mAdConfig = adConfig;
    }

    public NetworkConfigs getNetworkConfigs() {
        return mNetworkConfigs;
    }

    public void setNetworkConfigs(NetworkConfigs configs) {
        mNetworkConfigs = configs;
    }

    /**
     * When no configs have been set, this falls straight back to the global config for the class.
     */
    public <C> C getNetworkConfigOrGlobal(Class<C> networkConfigClass) {
        return mNetworkConfigs != null ? mNetworkConfigs.getNetworkConfigOrGlobal(networkConfigClass)
                : NetworkConfigs.getGlobalNetworkConfig(networkConfigClass);
    }

    public SecondaryLineItem getSecondaryLineItem() {
        return mSecondaryLineItem;
    }

    /**
     * The value is also stored on the line item, which must be a LineItem or the cast throws
     * ClassCastException.
     */
    public void setSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
        mSecondaryLineItem = secondaryLineItem;
        ((LineItem) mLineItem).setSecondaryLineItem(secondaryLineItem);
    }
}
