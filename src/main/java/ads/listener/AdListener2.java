package ads.listener;

import com.welsalin.ads.core.api.listener.AdError;

public interface AdListener2 {
    /*
	 * Called when an ad is clicked.
	 */
    void onAdClicked(String ownerId);

    /*
     * Called when an ad has shown
     */
    void onAdShown(String ownerId);

    /*
     * Called when an ad has been successfully loaded.
     */
    void onAdLoaded(String ownerId);

    /*
     * Called when an ad has failed to load.
     */
    void onAdFailedToLoad(String ownerId, AdError error);

    /*
     * Called when an ad has been dismissed.
     */
    void onAdClosed(String ownerId, boolean rewarded);
}
