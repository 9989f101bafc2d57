/*
 * Loads Pangle draw feed ads through the parent's shared builder, then stores and renders them as
 * ToutiaoCustomFeedList does.
 */
package com.welsalin.ads.mediation.feedlist;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.welsalin.ads.core.api.listener.FeedAdListener;
import com.welsalin.ads.core.api.model.ILineItem;

import java.util.List;

/**
 * Pangle draw (full-screen vertical video) feeds: the video view goes in the layout's media area.
 */
public class ToutiaoDrawFeedList extends ToutiaoCustomFeedList {
    public ToutiaoDrawFeedList(Context context, ILineItem lineItem, FeedAdListener listener) {
        super(context, lineItem, listener);
    }

    /**
     * loadDrawFeedAd replaces the plain feed request; because onLoaded takes any TTNativeAd
     * subtype, the TTDrawFeedAd results share the parent's list, listener and view code.
     */
    @Override
    protected void request(AdSlot.Builder builder, final TTAdNative.ErrorListener errorListener) {
        adNative.loadDrawFeedAd(builder.build(), new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int code, String message) {
                errorListener.onError(code, message);
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> list) {
                onLoaded(list);
            }
        });
    }
}
