/*
 * Loads one Baidu express ad, and the load counts only once Baidu has rendered it. In onNativeLoad
 * the first response gets interaction and dislike listeners and is told to render;
 * onAdRenderSuccess then reports onAdLoaded. After that, exposure, click and dislike map to shown,
 * clicked and closed. isReady checks only that a response arrived, so it can be true before
 * rendering ends.
 */
package com.welsalin.ads.mediation.nativead;

import android.content.Context;
import android.view.View;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.listener.AdListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.custom.base.BaseNative;
import com.welsalin.ads.mediation.helper.BaiduHelper;

import java.util.List;

/**
 * Baidu express native: the SDK renders the ad; the layout is not used.
 */
public class BaiduExpressNative extends BaseNative {
    private final BaiduNativeManager nativeManager;
    private ExpressResponse ad;

    public BaiduExpressNative(Context context, ILineItem lineItem, AdListener listener) {
        super(context, lineItem, listener);
        BaiduHelper.init(context, BaiduHelper.getAppId(lineItem.getServerExtras()));
        nativeManager = new BaiduNativeManager(context, BaiduHelper.getAdPlaceId(lineItem.getServerExtras()));
    }

    @Override
    public void loadAd() {
        nativeManager.loadExpressAd(new BaiduNativeManager.ExpressAdListener() {
            @Override
            public void onNativeLoad(List<ExpressResponse> ads) {
                // Only the first response is used.
                ad = ads.get(0);
                ad.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
                    @Override
                    public void onAdRenderSuccess(View view, float width, float height) {
                        getAdListener().onAdLoaded();
                    }

                    @Override
                    public void onAdExposed() {
                        getAdListener().onAdShown();
                    }

                    @Override
                    public void onAdClick() {
                        getAdListener().onAdClicked();
                    }
                });
                // A user's dislike is reported as a close, and the reason is ignored.
                ad.setAdDislikeListener(reason -> getAdListener().onAdClosed());
                // The listeners are attached before render, so the render-success callback that
                // fires onAdLoaded has somewhere to go.
                ad.render();
            }

            @Override
            public void onNativeFail(int code, String message) {
                LogUtil.e(TAG, "onNativeFail: " + code + ", " + message);
                getAdListener().onAdFailedToLoad(BaiduHelper.getAdError(code, message));
            }
        });
    }

    @Override
    public View getAdView(NativeAdLayout layout) {
        // Requires a received response, because ad is not null-checked here.
        return ad.getExpressAdView();
    }

    @Override
    public boolean isReady() {
        return ad != null;
    }

    @Override
    public Object getNetworkAd() {
        return ad;
    }

    @Override
    public void destroy() {
        // Dropping the reference is the whole teardown.
        ad = null;
    }
}
