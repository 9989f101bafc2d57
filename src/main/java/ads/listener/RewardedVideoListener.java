package ads.listener;

import app.ads.lineitem.LineItem;

import com.welsalin.ads.core.api.ad.RewardedVideoAd;

public interface RewardedVideoListener extends AdListener2 {
    /*
     * Called when the rewarded video starts playing.
     */
    void onVideoStarted(String ownerId);

    /*
     * Called when the rewarded video has played to its end.
     */
    void onVideoCompleted(String ownerId);

    /*
     * Called when the reward failed, with the network's error code.
     */
    void onRewardFailed(LineItem lineItem, int errorCode);

    /*
	 * Called when the user earned the reward for viewing the rewarded video.
	 */
    void onRewarded(LineItem lineItem, RewardedVideoAd.RewardItem reward);
}
