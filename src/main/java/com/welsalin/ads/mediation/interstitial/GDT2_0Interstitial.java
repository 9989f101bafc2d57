/*
 * Adapts GDT's UnifiedInterstitialAD to BaseInterstitial. requestAd builds a fresh ad whose
 * listener, depending on isBidding, either reports a header bid priced from the ad's eCPM or
 * reports a normal load. Failures go through onFailed to the matching listener. The loaded flag is
 * reset on each request and set on receive, and it is what isHeaderBiddingReady reports; isReady
 * instead asks the GDT ad whether it is still valid.
 */
package com.welsalin.ads.mediation.interstitial;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.welsalin.ads.core.api.listener.AdListener;
import com.welsalin.ads.core.api.listener.HeaderBiddingListener;
import com.welsalin.ads.core.api.listener.HeaderBiddingResponse;
import com.welsalin.ads.core.api.listener.InterstitialAdListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.custom.base.BaseInterstitial;
import com.welsalin.ads.mediation.helper.GDTHelper;

/**
 * GDT 2.0 interstitial (UnifiedInterstitialAD); with header bidding the first load is the bid.
 */
public class GDT2_0Interstitial extends BaseInterstitial {
    private final String posId;
    private UnifiedInterstitialAD interstitialAD;
    /**
     * Set only in onADReceive, cleared at the start of each requestAd, and read by
     * isHeaderBiddingReady.
     */
    private boolean loaded;

    public GDT2_0Interstitial(Context context, ILineItem lineItem, AdListener listener, HeaderBiddingListener headerBiddingListener) {
        super(context, lineItem, listener, headerBiddingListener);
        // The SDK is initialised on every construction with the app id from the server extras; the
        // position id is kept for every later request.
        GDTHelper.init(context, GDTHelper.getAppId(lineItem.getServerExtras()));
        posId = GDTHelper.getPosId(lineItem.getServerExtras());
    }

    @Override
    public boolean isHeaderBiddingReady() {
        return loaded;
    }

    /**
     * Reports onAdLoaded directly with no new request, because the ad was already received during
     * bidding.
     */
    @Override
    protected void onBidLoaded() {
        getAdListener().onAdLoaded();
    }

    @Override
    protected void requestAd() {
        // GDT's interstitial needs an Activity. Any other context fails at once with
        // INVALID_REQUEST, and the failure goes through onFailed so that a bid also fails.
        if (!(mContext instanceof Activity)) {
            onFailed(com.welsalin.ads.core.api.listener.AdError.INVALID_REQUEST().appendError("Context is Not Activity"));
            return;
        }
        // Reset so that isHeaderBiddingReady is false until this request's ad arrives.
        loaded = false;
        interstitialAD = new UnifiedInterstitialAD((Activity) mContext, posId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                LogUtil.d(TAG, "onADReceive");
                loaded = true;
                // While bidding, the GDT eCPM becomes a secondary line item and that eCPM is sent
                // as the bid. onAdLoaded is not fired here; it comes later through onBidLoaded.
                if (isBidding()) {
                    setSecondaryLineItem(GDTHelper.generateSecondaryLineItem(TAG, posId, String.valueOf(interstitialAD.getECPM()), true));
                    getHeaderBiddingListener().onBidSuccess(HeaderBiddingResponse.Builder().setECPM(getSecondaryLineItem().geteCPM()).build());
                } else {
                    getAdListener().onAdLoaded();
                }
            }

            @Override
            public void onNoAD(AdError error) {
                LogUtil.e(TAG, "onNoAD: " + error.getErrorCode() + ", " + error.getErrorMsg());
                onFailed(GDTHelper.getAdError(error));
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
        // The video callbacks cast the ad listener to InterstitialAdListener, so the listener
        // given to this adapter has to be one; any other type throws ClassCastException.
        interstitialAD.setMediaListener(new UnifiedInterstitialMediaListener() {
            @Override
            public void onVideoStart() {
                ((InterstitialAdListener) getAdListener()).onVideoStarted();
            }

            @Override
            public void onVideoComplete() {
                ((InterstitialAdListener) getAdListener()).onVideoCompleted();
            }
        });
        // The ad is muted unless an ad config exists and says otherwise; a null config counts as
        // muted.
        interstitialAD.setVideoOption(GDTHelper.getDefaultVideoOption(getAdConfig() == null || getAdConfig().isMuted()));
        interstitialAD.loadAD();
    }

    /**
     * Sends a failure to the bid listener while bidding, otherwise to the ad listener.
     */
    private void onFailed(com.welsalin.ads.core.api.listener.AdError error) {
        if (isBidding()) {
            getHeaderBiddingListener().onBidFailed(error);
        } else {
            getAdListener().onAdFailedToLoad(error);
        }
    }

    @Override
    public void show(Context context) {
        // Both conditions are needed: show takes an Activity, and isReady checks that the ad
        // exists and is still valid. When either fails, only an error is logged.
        if (context instanceof Activity && isReady()) {
            interstitialAD.show((Activity) context);
        } else {
            LogUtil.e(TAG, "Cannot To Show, Context Is Not Activity Or Ad Not Ready");
        }
    }

    @Override
    public boolean isReady() {
        return interstitialAD != null && interstitialAD.isValid();
    }

    @Override
    public Object getNetworkAd() {
        return interstitialAD;
    }

    @Override
    public void destroy() {
        // Guarded because interstitialAD stays null until requestAd has built it.
        if (interstitialAD != null) {
            interstitialAD.destroy();
        }
    }
}
