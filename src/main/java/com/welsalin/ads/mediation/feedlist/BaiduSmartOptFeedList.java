/*
 * Supplies Baidu feed ads whose views come from the SDK's smart-optimised template instead of the
 * self-render layout, while loading and listener wiring stay with BaiduCustomFeedList.
 */
package com.welsalin.ads.mediation.feedlist;

import android.content.Context;
import android.view.View;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.listener.FeedAdListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.mediation.nativead.BaiduCustomNative;

/**
 * Baidu smart-optimised feeds: each feed is drawn by Baidu's template view.
 */
public class BaiduSmartOptFeedList extends BaiduCustomFeedList {
    public BaiduSmartOptFeedList(Context context, ILineItem lineItem, FeedAdListener listener) {
        super(context, lineItem, listener);
    }

    /**
     * Hands the ad, layout and interaction listener to BaiduCustomNative.smartOptView and returns
     * whatever view it builds.
     */
    @Override
    protected View render(NativeResponse ad, NativeAdLayout layout, NativeResponse.AdInteractionListener listener) {
        return BaiduCustomNative.smartOptView(mContext, ad, layout, listener);
    }
}
