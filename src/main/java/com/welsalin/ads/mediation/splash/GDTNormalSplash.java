/*
 * Adapts the SDK's SplashAD to BaseSplash in two phases. loadAd only fetches, and the first
 * getAdView after a successful fetch creates a FrameLayout and asks the SDK to show the splash in
 * it. The loaded flag ties the SDK listener to these calls: onADLoaded sets it, each new load and
 * each view handoff clear it, and isReady reports it.
 */
package com.welsalin.ads.mediation.splash;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.welsalin.ads.core.api.listener.SplashAdListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.custom.base.BaseSplash;
import com.welsalin.ads.mediation.helper.GDTHelper;

/**
 * GDT splash: fetched on load, shown in the view getAdView gives.
 */
public class GDTNormalSplash extends BaseSplash {
    private final SplashAD splashAD;
    /**
     * Set only by onADLoaded, so it shows that the current fetch has succeeded and that its ad has
     * not been handed out yet.
     */
    private boolean loaded;
    /**
     * The last view handed out, kept so that later getAdView calls return it instead of showing
     * the ad again.
     */
    private FrameLayout adView;

    public GDTNormalSplash(Context context, ILineItem lineItem, SplashAdListener listener) {
        super(context, lineItem, listener);
        GDTHelper.init(context, GDTHelper.getAppId(lineItem.getServerExtras()));
        // The line item's request timeout is handed to the SDK as the fetch timeout.
        splashAD = new SplashAD(context, GDTHelper.getPosId(lineItem.getServerExtras()), new SplashADListener() {
            @Override
            public void onADLoaded(long expireTimestamp) {
                LogUtil.d(TAG, "onADLoaded, expire: " + expireTimestamp);
                loaded = true;
                getAdListener().onAdLoaded();
            }

            @Override
            public void onNoAD(AdError error) {
                LogUtil.e(TAG, "onNoAD: " + error.getErrorCode() + ", " + error.getErrorMsg());
                getAdListener().onAdFailedToLoad(GDTHelper.getAdError(error));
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
            public void onADDismissed() {
                getAdListener().onAdClosed();
            }
        }, lineItem.getRequestTimeOut());
    }

    @Override
    public void loadAd() {
        // Cleared before fetching, so isReady stays false until this fetch's onADLoaded even if an
        // earlier fetch had succeeded.
        loaded = false;
        splashAD.fetchAdOnly();
    }

    @Override
    public View getAdView() {
        if (loaded) {
            // Cleared first, so a second call returns the same view without calling showAd again.
            // Before any fetch succeeds, this method returns null.
            loaded = false;
            adView = new FrameLayout(mContext);
            splashAD.showAd(adView);
        }
        return adView;
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public Object getNetworkAd() {
        return splashAD;
    }

    @Override
    public void destroy() {
    }
}
