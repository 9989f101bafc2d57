/*
 * Base with empty bodies for the newer callback set, so a subclass overrides only what it needs.
 * Success and display events carry an ILineItem, while a failed load carries only the AdError.
 * Being abstract, it is used through a subclass or an anonymous class.
 */
package com.welsalin.ads.core.api.listener.newapi;

import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.newapi.base.BaseInterstitialAdListener;
import com.welsalin.ads.core.api.model.ILineItem;

/**
 * 广告回调, 按需覆写
 */
public abstract class AdListener implements BaseInterstitialAdListener {
    @Override
    public void onAdLoaded(ILineItem lineItem) {
    }

    @Override
    public void onAdFailedToLoad(AdError error) {
    }

    @Override
    public void onAdShown(ILineItem lineItem) {
    }

    @Override
    public void onAdClosed(ILineItem lineItem) {
    }

    @Override
    public void onAdClicked(ILineItem lineItem) {
    }

    @Override
    public void onVideoStarted(ILineItem lineItem) {
    }

    @Override
    public void onVideoCompleted(ILineItem lineItem) {
    }
}
