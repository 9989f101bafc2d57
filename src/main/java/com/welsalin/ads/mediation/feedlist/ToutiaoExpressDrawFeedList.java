/*
 * Reuses ToutiaoExpressFeedList's slot, listener wiring and storage, changing only the load call
 * to the express draw one and the feed type.
 */
package com.welsalin.ads.mediation.feedlist;

import android.content.Context;
import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.welsalin.ads.core.api.ad.feedlist.FeedType;
import com.welsalin.ads.core.api.listener.FeedAdListener;
import com.welsalin.ads.core.api.model.ILineItem;

/**
 * Pangle express draw (full-screen vertical video) feeds, rendered by the SDK.
 */
public class ToutiaoExpressDrawFeedList extends ToutiaoExpressFeedList {
    public ToutiaoExpressDrawFeedList(Context context, ILineItem lineItem, FeedAdListener listener) {
        super(context, lineItem, listener);
    }

    /**
     * The slot and listener built by the parent's loadAd are passed through unchanged.
     */
    @Override
    protected void request(AdSlot adSlot, TTAdNative.NativeExpressAdListener listener) {
        adNative.loadExpressDrawFeedAd(adSlot, listener);
    }

    /**
     * Reported for every ad, since the parent leaves the feed type to the base class.
     */
    @Override
    public FeedType getFeedType(@NonNull TTNativeExpressAd data) {
        return FeedType.VIDEO;
    }
}
