package ads.listener;

import app.ads.lineitem.LineItem;

import com.welsalin.ads.core.api.ad.RewardedVideoAd;

public interface RewardedVideoListener extends AdListener2 {
    /*
     * Called when an ad has been loaded.
     */
    void onInterstitialLoaded(String tag);

    /*
     * Called when an ad has been dismissed.
     */
    void onInterstitialClosed(String tag);

    /*
     * Called on a reward countdown with the remaining value.
     */
    void onRewardCountdown(LineItem adUnit, int remain);

    /*
	 * Called when the user earned the reward for viewing the rewarded video.
	 */
    void onRewarded2(LineItem adUnit, RewardedVideoAd.RewardItem reward);
}
