/*
 * Implementers supply the five inherited callbacks plus both video events.
 */
package com.welsalin.ads.core.api.listener;

/**
 * 插屏广告回调 (旧接口)
 */
@Deprecated
public interface InterstitialAdListener extends AdListener {
    void onVideoStarted();

    void onVideoCompleted();
}
