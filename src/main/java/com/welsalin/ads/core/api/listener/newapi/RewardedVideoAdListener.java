/*
 * Gives onS2SVerify an empty body, while every other rewarded-video callback stays abstract for
 * subclasses to implement.
 */
package com.welsalin.ads.core.api.listener.newapi;

import com.welsalin.ads.core.api.listener.newapi.base.BaseRewardedVideoAdListener;

/**
 * 激励视频广告回调
 */
public abstract class RewardedVideoAdListener implements BaseRewardedVideoAdListener {
    @Override
    public void onS2SVerify() {
    }
}
