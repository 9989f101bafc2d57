package com.qq.e.ads.interstitial2;

/** Stand-in for the GDT interstitial's video listener (the calls the adapter makes). */
public interface UnifiedInterstitialMediaListener {
    void onVideoStart();

    void onVideoComplete();
}
