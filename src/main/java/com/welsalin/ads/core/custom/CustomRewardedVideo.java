/*
 * Exposes the listener inherited from RewardedVideoAdapter through getAdListener, typed as
 * RewardedVideoAdListener, and adds only a pass-through constructor, so rewarded adapters report
 * through the base's listener.
 */
package com.welsalin.ads.core.custom;

import android.content.Context;

import com.welsalin.ads.core.api.listener.RewardedVideoAdListener;
import com.welsalin.ads.core.api.model.ILineItem;

import ads.adapter.base.RewardedVideoAdapter;

/**
 * Base of the rewarded-video adapters: RewardedVideoAdapter under the name the adapters extend.
 */
public abstract class CustomRewardedVideo extends RewardedVideoAdapter {

    public CustomRewardedVideo(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    public RewardedVideoAdListener getAdListener() {
        return getListener();
    }
}
