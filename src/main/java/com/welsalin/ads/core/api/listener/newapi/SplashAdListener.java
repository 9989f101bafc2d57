package com.welsalin.ads.core.api.listener.newapi;

import com.welsalin.ads.core.api.listener.newapi.base.BaseSplashAdListener;

/**
 * 开屏广告回调
 */
public interface SplashAdListener extends BaseSplashAdListener {
}
