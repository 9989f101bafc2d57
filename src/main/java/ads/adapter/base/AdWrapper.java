/*
 * Declares what an ad adapter must provide to the mediation layer: accessors for the network ad
 * object, its line items, request ids, version strings and scene, plus inner hooks for loading,
 * header bidding, readiness and destruction. Callers attach an AdListener2 and a
 * HeaderBiddingListener2, then drive loading or bidding and read progress through getStatus. Since
 * the class is abstract, compareTo is left for concrete subclasses to supply.
 */
package ads.adapter.base;

import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.welsalin.ads.core.internal.bid.BidLossNotice;
import com.welsalin.ads.core.internal.bid.BidWinNotice;

import ads.listener.AdListener2;
import ads.listener.HeaderBiddingListener2;

/**
 * it just like adapter interface
 */
public abstract class AdWrapper implements Comparable<AdWrapper> {

    public abstract Object getNetworkAd();
    public abstract ILineItem getLineItem();
    public abstract SecondaryLineItem getSecondaryLineItem();
    public abstract String getAdUnitRequestId();
    public abstract String getLineItemRequestId();
    public abstract String getNetworkSdkVersion();
    public abstract String getMediationVersion();
    public abstract boolean getIsWelsaLinM();
    public abstract String getSceneId();

    public abstract void innerDestroy();
    public abstract boolean innerIsReady();
    public abstract boolean innerIsHeaderBiddingReady();
    public abstract boolean innerCanLoad();
    public abstract boolean innerCanHeaderBidding();
    public abstract boolean innerHeaderBidding();
    public abstract boolean innerLoadAd();
    public abstract void setAdListener(AdListener2 adListener);
    public abstract void setHeaderBiddingListener(HeaderBiddingListener2 headerBiddingListener);
    public abstract void innerNotifyHeaderBiddingWin(BidWinNotice notice);
    public abstract void innerNotifyHeaderBiddingLoss(BidLossNotice notice);
    /**
     * Gives access to the phase, bid state and retry wait timers kept in LoadStatus, which the
     * readiness checks read.
     */
    public abstract LoadStatus getStatus();

}
