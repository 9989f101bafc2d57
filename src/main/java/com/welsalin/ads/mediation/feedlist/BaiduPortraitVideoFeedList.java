/*
 * Portrait-video variant: it keeps the patch-video drawing, the VIDEO type and the bid handling,
 * and changes only the load call, so the base requestAd now asks the Baidu manager for portrait
 * video ads.
 */
package com.welsalin.ads.mediation.feedlist;

import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.welsalin.ads.core.api.listener.FeedAdListener;
import com.welsalin.ads.core.api.listener.HeaderBiddingListener;
import com.welsalin.ads.core.api.model.ILineItem;

/**
 * Baidu portrait video feeds: portrait video ads, drawn like the patch video feeds.
 */
public class BaiduPortraitVideoFeedList extends BaiduPatchVideoFeedList {
    public BaiduPortraitVideoFeedList(Context context, ILineItem lineItem, FeedAdListener listener, HeaderBiddingListener headerBiddingListener) {
        super(context, lineItem, listener, headerBiddingListener);
    }

    @Override
    protected void request(BaiduNativeManager.FeedAdListener listener) {
        // Uses the protected manager built by the base constructor.
        nativeManager.loadPortraitVideoAd(listener);
    }
}
