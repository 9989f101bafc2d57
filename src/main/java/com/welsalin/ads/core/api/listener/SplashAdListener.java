/*
 * Adds a skip event to the five inherited callbacks.
 */
package com.welsalin.ads.core.api.listener;

/**
 * 开屏广告回调 (旧接口)
 */
@Deprecated
public interface SplashAdListener extends AdListener {
    void onAdSkipped();
}
