package ads.listener;

public interface InterstitialListener extends AdListener2 {
    /*
     * Called when an interstitial ad has been loaded.
     */
    void onInterstitialLoaded(String tag);

    /*
     * Called when an interstitial ad has been dismissed.
     */
    void onInterstitialClosed(String tag);
}
