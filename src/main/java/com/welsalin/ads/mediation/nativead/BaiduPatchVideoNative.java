/*
 * Reuses BaiduCustomNative's feed-ad load but draws with videoView, putting Baidu's XNativeView in
 * the layout's media area. Request, readiness and teardown are inherited.
 */
package com.welsalin.ads.mediation.nativead;

import android.content.Context;
import android.view.View;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.welsalin.ads.core.api.ad.feedlist.FeedType;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.listener.AdListener;
import com.welsalin.ads.core.api.model.ILineItem;

/**
 * Baidu patch (in-stream) video native: the ad's video view goes in the layout's media area.
 */
public class BaiduPatchVideoNative extends BaiduCustomNative {
    public BaiduPatchVideoNative(Context context, ILineItem lineItem, AdListener listener) {
        super(context, lineItem, listener);
    }

    @Override
    protected View render(Context context, NativeResponse ad, NativeAdLayout layout, NativeResponse.AdInteractionListener listener) {
        return videoView(context, ad, layout, listener);
    }

    /**
     * Reports VIDEO, and so does BaiduPortraitVideoNative, which extends this class.
     */
    @Override
    public FeedType getFeedType() {
        return FeedType.VIDEO;
    }
}
