/*
 * Picks which Baidu native ad implementation to build for a line item by reading an integer mode
 * from the line item's server extras and mapping it to one of five concrete classes. Each class is
 * constructed with this wrapper's ad listener. The network SDK and adapter version strings are
 * both read from BaiduHelper.
 */
package com.welsalin.ads.mediation.nativead;

import android.content.Context;

import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.custom.base.BaseNative;
import com.welsalin.ads.core.custom.multi.CustomMultiNative;
import com.welsalin.ads.mediation.helper.BaiduHelper;

public class BaiduNative extends CustomMultiNative {

    public BaiduNative(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Override
    public @Nullable BaseNative createNative(Context context, ILineItem lineItem) {
        BaseNative baseNative;
        // Only modes 0, 1, 3, 4 and 5 are mapped. Any other value, for example 2, falls to the
        // default branch, and the method returns null.
        int mode = BaiduHelper.getNativeMode(lineItem.getServerExtras());

        switch (mode) {
            case 0:
                baseNative = new BaiduCustomNative(context, lineItem, getAdListener());
                break;
            case 1:
                baseNative = new BaiduExpressNative(context, lineItem, getAdListener());
                break;
            case 3:
                baseNative = new BaiduSmartOptNative(context, lineItem, getAdListener());
                break;
            case 5:
                baseNative = new BaiduPortraitVideoNative(context, lineItem, getAdListener());
                break;
            case 4:
                baseNative = new BaiduPatchVideoNative(context, lineItem, getAdListener());
                break;
            default:
                baseNative = null;
                break;
        }

        return baseNative;
    }

    @Override
    public String getNetworkSdkVersion() {
        return BaiduHelper.getSdkVersion();
    }

    @Override
    public String getMediationVersion() {
        return BaiduHelper.getMediationVersion();
    }
}
