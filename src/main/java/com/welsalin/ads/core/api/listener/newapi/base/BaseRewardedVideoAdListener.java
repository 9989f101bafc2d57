/*
 * Rewarded-video callbacks: the base events plus video start and end, a reward outcome that
 * carries the RewardItem on success, and onS2SVerify, the only one without a line item.
 */
package com.welsalin.ads.core.api.listener.newapi.base;

import com.welsalin.ads.core.api.ad.RewardedVideoAd;
import com.welsalin.ads.core.api.model.ILineItem;

/**
 * 激励视频广告回调
 */
public interface BaseRewardedVideoAdListener extends BaseAdListener {
    void onVideoStarted(ILineItem lineItem);

    void onVideoCompleted(ILineItem lineItem);

    void onRewarded(ILineItem lineItem, RewardedVideoAd.RewardItem item);

    void onRewardFailed(ILineItem lineItem);

    /**
     * 广告关闭后需要服务端校验奖励时回调
     */
    void onS2SVerify();
}
