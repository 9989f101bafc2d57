/*
 * Passes the network's feed item type T straight to AbstractNativeFeedAd and adds only a
 * pass-through constructor.
 */
package com.welsalin.ads.core.custom;

import android.content.Context;

import com.welsalin.ads.core.api.model.ILineItem;

import ads.adapter.base.AbstractNativeFeedAd;

/**
 * Base of the feed-list adapters: AbstractNativeFeedAd under the name the adapters extend.
 */
public abstract class CustomFeedList<T> extends AbstractNativeFeedAd<T> {

    public CustomFeedList(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }
}
