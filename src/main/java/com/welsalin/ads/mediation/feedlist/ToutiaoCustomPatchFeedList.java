/*
 * Keeps ToutiaoCustomFeedList's feed request and rendering but reports every ad as video.
 */
package com.welsalin.ads.mediation.feedlist;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.welsalin.ads.core.api.ad.feedlist.FeedType;
import com.welsalin.ads.core.api.listener.FeedAdListener;
import com.welsalin.ads.core.api.model.ILineItem;

/**
 * Pangle patch (in-stream) feeds: feed ads shown as video patches, their video view (or image)
 * in the layout's media area.
 */
public class ToutiaoCustomPatchFeedList extends ToutiaoCustomFeedList {
    public ToutiaoCustomPatchFeedList(Context context, ILineItem lineItem, FeedAdListener listener) {
        super(context, lineItem, listener);
    }

    /**
     * Always VIDEO whatever the ad's image mode, unlike the parent, which checks for image mode 5.
     */
    @Override
    public FeedType getFeedType(@NonNull TTNativeAd data) {
        return FeedType.VIDEO;
    }
}
