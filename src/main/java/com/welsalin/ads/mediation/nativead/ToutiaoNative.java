/*
 * Selects a Toutiao-backed native implementation for a line item from the mode in its server
 * extras and hands this wrapper's ad listener to whichever class is built. The SDK and adapter
 * versions are reported through ToutiaoHelper.
 */
package com.welsalin.ads.mediation.nativead;

import android.content.Context;

import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.custom.base.BaseNative;
import com.welsalin.ads.core.custom.multi.CustomMultiNative;
import com.welsalin.ads.mediation.helper.ToutiaoHelper;

public class ToutiaoNative extends CustomMultiNative {

    public ToutiaoNative(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Override
    public @Nullable BaseNative createNative(Context context, ILineItem lineItem) {
        BaseNative baseNative;
        // Mode 0 builds ToutiaoCustomBanner and mode 2 builds ToutiaoCustomInterstitial. Mode 1 or
        // any other value returns null.
        int mode = ToutiaoHelper.getNativeMode(lineItem.getServerExtras());

        switch (mode) {
            case 0: {
                baseNative = new ToutiaoCustomBanner(context, lineItem, getAdListener());
                break;
            }
            case 2: {
                baseNative = new ToutiaoCustomInterstitial(context, lineItem, getAdListener());
                break;
            }
            default: {
                baseNative = null;
                break;
            }
        }

        return baseNative;
    }

    @Override
    public String getNetworkSdkVersion() {
        return ToutiaoHelper.getSdkVersion();
    }

    @Override
    public String getMediationVersion() {
        return ToutiaoHelper.getMediationVersion();
    }
}
