/*
 * Exposes the inherited listener through getAdListener, and returns null from getHtml unless an
 * adapter overrides it.
 */
package com.welsalin.ads.core.custom;

import android.content.Context;

import com.welsalin.ads.core.api.listener.AdListener;
import com.welsalin.ads.core.api.model.ILineItem;

import ads.adapter.base.BannerAd;

/**
 * Base of the banner adapters: BannerAd under the name the adapters extend.
 */
public abstract class CustomBanner extends BannerAd {

    public CustomBanner(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    public AdListener getAdListener() {
        return getListener();
    }

    /**
     * Null is the result for every adapter that does not override this method.
     */
    @Override
    public String getHtml() {
        return null;
    }
}
