package ads.listener;

public interface InterstitialListener extends AdListener2 {
    /*
     * Called when the interstitial's video starts playing.
     */
    void onVideoStarted(String ownerId);

    /*
     * Called when the interstitial's video has played to its end.
     */
    void onVideoCompleted(String ownerId);
}
