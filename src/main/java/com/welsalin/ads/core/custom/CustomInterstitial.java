/*
 * Exposes the inherited listener through getAdListener and routes the show that takes an activity
 * to the no-argument one.
 */
package com.welsalin.ads.core.custom;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.listener.InterstitialAdListener;
import com.welsalin.ads.core.api.model.ILineItem;

import ads.adapter.base.InterstitialAdBase;

/**
 * Base of the interstitial adapters: InterstitialAdBase under the name the adapters extend.
 * Adapters that only override the old show() are shown through show(Activity).
 */
public abstract class CustomInterstitial extends InterstitialAdBase {

    public CustomInterstitial(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    public InterstitialAdListener getAdListener() {
        return getListener();
    }

    /**
     * The activity is dropped, so an adapter that needs it must override this method itself rather
     * than show().
     */
    @Override
    public void show(@Nullable Activity activity) {
        show();
    }
}
