/*
 * Exposes the listener inherited from SplashAdapter as getSplashAdListener, unlike the
 * getAdListener of the other Custom bases, and adds only a pass-through constructor.
 */
package com.welsalin.ads.core.custom;

import android.content.Context;

import com.welsalin.ads.core.api.listener.SplashAdListener;
import com.welsalin.ads.core.api.model.ILineItem;

import ads.adapter.base.SplashAdapter;

/**
 * Base of the splash adapters: SplashAdapter under the name the adapters extend.
 */
public abstract class CustomSplash extends SplashAdapter {

    public CustomSplash(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    public SplashAdListener getSplashAdListener() {
        return getListener();
    }
}
