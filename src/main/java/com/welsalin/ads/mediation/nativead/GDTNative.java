/*
 * Chooses a GDT native ad implementation for a line item from the mode stored in its server extras
 * and passes this wrapper's ad listener to the chosen class. The SDK and adapter versions are
 * reported through GDTHelper.
 */
package com.welsalin.ads.mediation.nativead;

import android.content.Context;

import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.custom.base.BaseNative;
import com.welsalin.ads.core.custom.multi.CustomMultiNative;
import com.welsalin.ads.mediation.helper.GDTHelper;

public class GDTNative extends CustomMultiNative {

    public GDTNative(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Override
    public @Nullable BaseNative createNative(Context context, ILineItem lineItem) {
        BaseNative baseNative;
        // Only modes 1 and 2 produce an object. Mode 0 or any other value returns null.
        int mode = GDTHelper.getNativeMode(lineItem.getServerExtras());
        switch (mode) {
            case 1: {
                baseNative = new GDTExpressNative(context, lineItem, getAdListener());
                break;
            }
            case 2: {
                baseNative = new GDTCustom2_0Native(context, lineItem, getAdListener());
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
        return GDTHelper.getSdkVersion();
    }

    @Override
    public String getMediationVersion() {
        return GDTHelper.getMediationVersion();
    }
}
