/*
 * Both onRewardFailed overloads, with and without an error code, must be implemented along with
 * the five inherited callbacks.
 */
package com.welsalin.ads.core.api.listener;

import com.welsalin.ads.core.api.ad.RewardedVideoAd;

/**
 * 激励视频广告回调 (旧接口)
 */
@Deprecated
public interface RewardedVideoAdListener extends AdListener {
    void onRewarded(RewardedVideoAd.RewardItem item);

    void onRewardFailed();

    void onRewardFailed(int errorCode);

    void onVideoStarted();

    void onVideoCompleted();
}
