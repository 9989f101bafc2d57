/*
 * Interstitial callbacks: the base events plus video start and completion, each naming the line
 * item.
 */
package com.welsalin.ads.core.api.listener.newapi.base;

import com.welsalin.ads.core.api.model.ILineItem;

/**
 * 插屏广告回调
 */
public interface BaseInterstitialAdListener extends BaseAdListener {
    void onVideoStarted(ILineItem lineItem);

    void onVideoCompleted(ILineItem lineItem);
}
