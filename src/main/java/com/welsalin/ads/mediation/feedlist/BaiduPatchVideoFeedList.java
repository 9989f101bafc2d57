/*
 * Patch-video variant of the custom feed list. Requests and bidding stay as in
 * BaiduCustomFeedList, but render draws each ad through BaiduCustomNative.videoView with this
 * object's context. Every feed is typed VIDEO whatever its content.
 */
package com.welsalin.ads.mediation.feedlist;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.welsalin.ads.core.api.ad.feedlist.FeedType;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.listener.FeedAdListener;
import com.welsalin.ads.core.api.listener.HeaderBiddingListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.mediation.nativead.BaiduCustomNative;

/**
 * Baidu patch (in-stream) video feeds: each feed's video view goes in the layout's media area.
 */
public class BaiduPatchVideoFeedList extends BaiduCustomFeedList {
    public BaiduPatchVideoFeedList(Context context, ILineItem lineItem, FeedAdListener listener) {
        this(context, lineItem, listener, null);
    }

    public BaiduPatchVideoFeedList(Context context, ILineItem lineItem, FeedAdListener listener, HeaderBiddingListener headerBiddingListener) {
        super(context, lineItem, listener, headerBiddingListener);
    }

    @Override
    protected View render(NativeResponse ad, NativeAdLayout layout, NativeResponse.AdInteractionListener listener) {
        // Unlike the base customView, videoView takes a context; the interaction listener still
        // comes from the base getView.
        return BaiduCustomNative.videoView(mContext, ad, layout, listener);
    }

    @Override
    public FeedType getFeedType(@NonNull NativeResponse data) {
        // Fixed type, so hosts always get the video feed type for these ads.
        return FeedType.VIDEO;
    }
}
