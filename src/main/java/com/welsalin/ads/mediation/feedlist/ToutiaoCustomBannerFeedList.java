/*
 * Requests Pangle native ads of the banner type and feeds them into ToutiaoCustomFeedList's
 * storage and rendering.
 */
package com.welsalin.ads.mediation.feedlist;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.welsalin.ads.core.api.listener.FeedAdListener;
import com.welsalin.ads.core.api.model.ILineItem;

import java.util.List;

/**
 * Pangle self-render feeds of the banner native type.
 */
public class ToutiaoCustomBannerFeedList extends ToutiaoCustomFeedList {
    public ToutiaoCustomBannerFeedList(Context context, ILineItem lineItem, FeedAdListener listener) {
        super(context, lineItem, listener);
    }

    @Override
    protected void request(AdSlot.Builder builder, final TTAdNative.ErrorListener errorListener) {
        // Sets the banner native type on the shared builder and loads through loadNativeAd instead
        // of the feed request; errors go to the parent's error listener and results to onLoaded,
        // so logging, failure reporting and storage stay in one place.
        adNative.loadNativeAd(builder.setNativeAdType(AdSlot.TYPE_BANNER).build(), new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                errorListener.onError(code, message);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> list) {
                onLoaded(list);
            }
        });
    }
}
