/*
 * Exposes the listener inherited from NativeAdBase through getAdListener and adds only a
 * pass-through constructor; the adapters supply everything else.
 */
package com.welsalin.ads.core.custom;

import android.content.Context;

import com.welsalin.ads.core.api.listener.AdListener;
import com.welsalin.ads.core.api.model.ILineItem;

import ads.adapter.base.NativeAdBase;

/**
 * Base of the native adapters: NativeAdBase under the name the adapters extend.
 */
public abstract class CustomNative extends NativeAdBase {

    public CustomNative(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    public AdListener getAdListener() {
        return getListener();
    }
}
