/*
 * Inherits the feed-ad request, storage and teardown from BaiduCustomNative and replaces only
 * drawing. render uses smartOptView, so the ad appears in a FeedNativeView that is itself the
 * clickable view, and the layout is passed along but never filled.
 */
package com.welsalin.ads.mediation.nativead;

import android.content.Context;
import android.view.View;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.welsalin.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.welsalin.ads.core.api.listener.AdListener;
import com.welsalin.ads.core.api.model.ILineItem;

/**
 * Baidu smart-optimised native: a feed ad drawn by Baidu's template view; the layout is not used.
 */
public class BaiduSmartOptNative extends BaiduCustomNative {
    public BaiduSmartOptNative(Context context, ILineItem lineItem, AdListener listener) {
        super(context, lineItem, listener);
    }

    @Override
    protected View render(Context context, NativeResponse ad, NativeAdLayout layout, NativeResponse.AdInteractionListener listener) {
        return smartOptView(context, ad, layout, listener);
    }
}
