/*
 * Implements the createSplash hook of CustomMultiSplash, which picks the concrete splash for a
 * line item, and reports the SDK and adapter versions from GDTHelper.
 */
package com.welsalin.ads.mediation.splash;

import android.content.Context;

import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.custom.base.BaseSplash;
import com.welsalin.ads.core.custom.multi.CustomMultiSplash;
import com.welsalin.ads.mediation.helper.GDTHelper;

/**
 * Chooses a GDT splash implementation from splash_mode: 1 is the normal splash, anything else none.
 */
public class GDTSplash extends CustomMultiSplash {

    public GDTSplash(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Nullable
    @Override
    public BaseSplash createSplash(Context context, ILineItem lineItem) {
        // Mode 1 builds GDTNormalSplash wired to this wrapper's splash listener; any other mode
        // returns null.
        if (GDTHelper.getSplashMode(lineItem.getServerExtras()) == 1) {
            return new GDTNormalSplash(context, lineItem, getSplashAdListener());
        }
        return null;
    }

    @Override
    public String getNetworkSdkVersion() {
        return GDTHelper.getSdkVersion();
    }

    @Override
    public String getMediationVersion() {
        return GDTHelper.getMediationVersion();
    }
}
