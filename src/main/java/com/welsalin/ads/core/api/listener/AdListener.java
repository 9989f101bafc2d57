/*
 * Five callbacks with no default bodies, so every implementer must supply all of them.
 */
package com.welsalin.ads.core.api.listener;

/**
 * 广告回调 (旧接口)
 */
@Deprecated
public interface AdListener {
    void onAdLoaded();

    void onAdFailedToLoad(AdError error);

    void onAdShown();

    void onAdClosed();

    void onAdClicked();
}
