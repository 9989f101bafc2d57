/*
 * Shows each loaded Baidu ad as a bare video view, keeping BaiduPatchVideoFeedList's loading and
 * changing only the step that turns an ad into a view.
 */
package com.welsalin.ads.mediation.feedlist;

import android.content.Context;
import android.view.View;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.listener.FeedAdListener;
import com.welsalin.ads.core.api.model.ILineItem;

import java.util.Collections;

/**
 * Baidu video-interstitial feeds: each feed is the ad's video view alone, shown like an
 * interstitial card; the layout is not used.
 */
public class BaiduVideoInterstitialFeedList extends BaiduPatchVideoFeedList {
    public BaiduVideoInterstitialFeedList(Context context, ILineItem lineItem, FeedAdListener listener) {
        super(context, lineItem, listener);
    }

    @Override
    protected View render(NativeResponse ad, NativeAdLayout layout, NativeResponse.AdInteractionListener listener) {
        // The ad is bound to a fresh XNativeView before render, then that same view is registered
        // as both the container and the only clickable view, so impressions and clicks on the
        // video reach the listener.
        XNativeView videoView = new XNativeView(mContext);
        videoView.setNativeItem(ad);
        videoView.render();
        ad.registerViewForInteraction(videoView, Collections.singletonList((View) videoView), listener);
        return videoView;
    }
}
