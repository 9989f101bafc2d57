/*
 * These are the base callbacks every format extends: load, show, close and click report the line
 * item, while a load failure reports only the AdError.
 */
package com.welsalin.ads.core.api.listener.newapi.base;

import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.ILineItem;

/**
 * 广告回调, 回调中带有产生事件的广告源
 */
public interface BaseAdListener {
    void onAdLoaded(ILineItem lineItem);

    void onAdFailedToLoad(AdError error);

    void onAdShown(ILineItem lineItem);

    void onAdClosed(ILineItem lineItem);

    void onAdClicked(ILineItem lineItem);
}
