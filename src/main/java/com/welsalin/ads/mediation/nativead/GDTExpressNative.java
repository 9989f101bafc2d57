/*
 * Loads one GDT express ad and lets GDT render it at full width and automatic height. A load
 * counts only once rendering succeeds: onADLoaded keeps the first view and renders it,
 * onRenderSuccess reports onAdLoaded, and onRenderFail reports a failed load. Exposure, click and
 * close then map to shown, clicked and closed. isReady is true as soon as a view is held, even
 * before rendering ends.
 */
package com.welsalin.ads.mediation.nativead;

import android.content.Context;
import android.view.View;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.listener.AdListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.custom.base.BaseNative;
import com.welsalin.ads.mediation.helper.GDTHelper;

import java.util.List;

/**
 * GDT express native: the SDK renders the ad; the layout is not used.
 */
public class GDTExpressNative extends BaseNative {
    private final String posId;
    private NativeExpressADView adView;

    public GDTExpressNative(Context context, ILineItem lineItem, AdListener listener) {
        super(context, lineItem, listener);
        GDTHelper.init(context, GDTHelper.getAppId(lineItem.getServerExtras()));
        posId = GDTHelper.getPosId(lineItem.getServerExtras());
    }

    @Override
    public void loadAd() {
        // FULL_WIDTH with AUTO_HEIGHT sizes the view to the container's width and to the height of
        // its content.
        NativeExpressAD expressAD = new NativeExpressAD(mContext, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), posId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> views) {
                adView = views.get(0);
                adView.render();
            }

            @Override
            public void onNoAD(AdError error) {
                LogUtil.e(TAG, "onNoAD: " + error.getErrorCode() + ", " + error.getErrorMsg());
                getAdListener().onAdFailedToLoad(GDTHelper.getAdError(error));
            }

            @Override
            public void onRenderSuccess(NativeExpressADView view) {
                getAdListener().onAdLoaded();
            }

            @Override
            public void onRenderFail(NativeExpressADView view) {
                // A render failure reaches the app as a load failure with INTERNAL_ERROR, because
                // onAdLoaded was never sent.
                getAdListener().onAdFailedToLoad(com.welsalin.ads.core.api.listener.AdError.INTERNAL_ERROR().appendError("onRenderFail"));
            }

            @Override
            public void onADExposure(NativeExpressADView view) {
                getAdListener().onAdShown();
            }

            @Override
            public void onADClicked(NativeExpressADView view) {
                getAdListener().onAdClicked();
            }

            @Override
            public void onADClosed(NativeExpressADView view) {
                getAdListener().onAdClosed();
            }
        });
        // The ad is muted when there is no ad config or when the config asks for mute. loadAD(1)
        // below asks for one ad.
        expressAD.setVideoOption(GDTHelper.getDefaultVideoOption(getAdConfig() == null || getAdConfig().isMuted()));
        expressAD.loadAD(1);
    }

    @Override
    public View getAdView(NativeAdLayout layout) {
        // Returns GDT's own view, which is null if nothing has loaded.
        return adView;
    }

    @Override
    public boolean isReady() {
        return adView != null;
    }

    @Override
    public Object getNetworkAd() {
        return adView;
    }

    @Override
    public void destroy() {
        // Guarded because adView stays null until a load succeeds.
        if (adView != null) {
            adView.destroy();
        }
    }
}
