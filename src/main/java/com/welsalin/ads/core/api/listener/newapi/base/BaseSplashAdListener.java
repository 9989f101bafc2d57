/*
 * Splash callbacks: the base events plus a skip event naming the line item.
 */
package com.welsalin.ads.core.api.listener.newapi.base;

import com.welsalin.ads.core.api.model.ILineItem;

/**
 * 开屏广告回调
 */
public interface BaseSplashAdListener extends BaseAdListener {
    void onAdSkipped(ILineItem lineItem);
}
