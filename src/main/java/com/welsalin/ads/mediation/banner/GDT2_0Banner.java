/*
 * Adapts the GDT unified banner to BaseBanner. requestAd needs an Activity context, builds one
 * UnifiedBannerView on first use and reuses it for later loads, and routes its callbacks to the
 * right listener. A received ad sets loaded, then either reports a bid priced from the view's eCPM
 * or reports a normal load. A missing ad goes through onFailed to the bidding or the ad listener.
 * onBidLoaded reports the ad already held from the bid as loaded, without a new request.
 */
package com.welsalin.ads.mediation.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.welsalin.ads.core.api.listener.AdListener;
import com.welsalin.ads.core.api.listener.HeaderBiddingListener;
import com.welsalin.ads.core.api.listener.HeaderBiddingResponse;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.custom.base.BaseBanner;
import com.welsalin.ads.mediation.helper.GDTHelper;

/**
 * GDT 2.0 banner (UnifiedBannerView); with header bidding the first load is the bid.
 */
public class GDT2_0Banner extends BaseBanner {
    private final String posId;
    private UnifiedBannerView bannerView;
    /**
     * Set only in onADReceive and cleared at the start of each request, so it reads false while a
     * load is in flight; it backs both isReady and isHeaderBiddingReady.
     */
    private boolean loaded;

    public GDT2_0Banner(Context context, ILineItem lineItem, AdListener listener, HeaderBiddingListener headerBiddingListener) {
        super(context, lineItem, listener, headerBiddingListener);
        // Initialised in the constructor so the GDT SDK is set up before requestAd builds the
        // view.
        GDTHelper.init(context, GDTHelper.getAppId(lineItem.getServerExtras()));
        posId = GDTHelper.getPosId(lineItem.getServerExtras());
    }

    @Override
    public boolean isHeaderBiddingReady() {
        return loaded;
    }

    @Override
    protected void onBidLoaded() {
        getAdListener().onAdLoaded();
    }

    @Override
    protected void requestAd() {
        // UnifiedBannerView takes an Activity, so any other context fails at once through the same
        // bid-or-load routing.
        if (!(mContext instanceof Activity)) {
            onFailed(com.welsalin.ads.core.api.listener.AdError.INVALID_REQUEST().appendError("Context is Not Activity"));
            return;
        }
        loaded = false;
        // The view and its listener are made once; later requests call loadAD again on the same
        // view.
        if (bannerView == null) {
            bannerView = new UnifiedBannerView((Activity) mContext, posId, new UnifiedBannerADListener() {
                @Override
                public void onNoAD(AdError error) {
                    LogUtil.e(TAG, "onNoAD: " + error.getErrorCode() + ", " + error.getErrorMsg());
                    onFailed(GDTHelper.getAdError(error));
                }

                @Override
                public void onADReceive() {
                    LogUtil.d(TAG, "onADReceive");
                    loaded = true;
                    if (isBidding()) {
                        // The secondary line item stores the view's eCPM as a string, and the bid
                        // response reads the price back from that line item.
                        setSecondaryLineItem(GDTHelper.generateSecondaryLineItem(TAG, posId, String.valueOf(bannerView.getECPM()), true));
                        getHeaderBiddingListener().onBidSuccess(HeaderBiddingResponse.Builder().setECPM(getSecondaryLineItem().geteCPM()).build());
                    } else {
                        getAdListener().onAdLoaded();
                    }
                }

                @Override
                public void onADExposure() {
                    getAdListener().onAdShown();
                }

                @Override
                public void onADClicked() {
                    getAdListener().onAdClicked();
                }

                @Override
                public void onADClosed() {
                    getAdListener().onAdClosed();
                }
            });
            // The download confirmation policy is set once, when the view is made.
            bannerView.setDownConfirmPolicy(GDTHelper.getDownAPPConfirmPolicy());
        }
        bannerView.loadAD();
    }

    private void onFailed(com.welsalin.ads.core.api.listener.AdError error) {
        // While bidding, failures reach only the bidding listener, so the ad listener sees no
        // failure for a bid.
        if (isBidding()) {
            getHeaderBiddingListener().onBidFailed(error);
        } else {
            getAdListener().onAdFailedToLoad(error);
        }
    }

    @Override
    public View getAdView() {
        // Null until a request has run with an Activity context.
        return bannerView;
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public Object getNetworkAd() {
        return bannerView;
    }

    @Override
    public void destroy() {
        // Guards against destroy before any request created the view.
        if (bannerView != null) {
            bannerView.destroy();
        }
    }
}
