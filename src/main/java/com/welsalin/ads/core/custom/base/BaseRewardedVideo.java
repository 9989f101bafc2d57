/*
 * Base adapter for one network's rewarded video. Both constructors forward to BaseCustomAd,
 * subclasses must implement show, and content data defaults to a new RewardedVideoData object.
 */
package com.welsalin.ads.core.custom.base;

import android.content.Context;

import com.welsalin.ads.core.api.listener.HeaderBiddingListener;
import com.welsalin.ads.core.api.listener.RewardedVideoAdListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.tracker.contentinfo.RewardedVideoData;

/**
 * One rewarded-video implementation of a network, run by CustomMultiRewardedVideo.
 */
public abstract class BaseRewardedVideo extends BaseCustomAd<RewardedVideoAdListener> {

    /**
     * Passes null, so this rewarded video has no header-bidding listener.
     */
    public BaseRewardedVideo(Context context, ILineItem lineItem, RewardedVideoAdListener listener) {
        this(context, lineItem, listener, null);
    }

    public BaseRewardedVideo(Context context, ILineItem lineItem, RewardedVideoAdListener listener, HeaderBiddingListener headerBiddingListener) {
        super(context, lineItem, listener, headerBiddingListener);
    }

    /**
     * Takes a Context rather than an Activity, so callers are free to pass a non-Activity context.
     */
    public abstract void show(Context context);

    /**
     * Builds a new default RewardedVideoData on every call; a subclass overrides it to report its
     * own content info.
     */
    public RewardedVideoData getRewardedVideoData() {
        return new RewardedVideoData();
    }
}
