package com.bytedance.msdk.api.v2.ad.interstitial;

import com.bytedance.msdk.api.AdError;

/** Stand-in for the GroMore interstitial event listener. */
public interface GMInterstitialAdListener {
    void onInterstitialShow();

    void onInterstitialShowFail(AdError adError);

    void onInterstitialClosed();

    void onInterstitialAdClick();

    void onAdOpened();

    void onAdLeftApplication();
}
