/*
 * Changes only the request, which becomes the portrait video call on the inherited manager. The
 * same FeedAdListener stores the first result, and drawing and the VIDEO feed type come from
 * BaiduPatchVideoNative.
 */
package com.welsalin.ads.mediation.nativead;

import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.welsalin.ads.core.api.listener.AdListener;
import com.welsalin.ads.core.api.model.ILineItem;

/**
 * Baidu portrait video native: a portrait video ad, drawn like the patch video.
 */
public class BaiduPortraitVideoNative extends BaiduPatchVideoNative {
    public BaiduPortraitVideoNative(Context context, ILineItem lineItem, AdListener listener) {
        super(context, lineItem, listener);
    }

    @Override
    protected void request(BaiduNativeManager.FeedAdListener listener) {
        nativeManager.loadPortraitVideoAd(listener);
    }
}
