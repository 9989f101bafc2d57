/*
 * Wraps GDT interstitials: the actual ad is an inner implementation chosen from a mode value in
 * the line item's server extras.
 */
package com.welsalin.ads.mediation.interstitial;

import android.content.Context;

import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.custom.base.BaseInterstitial;
import com.welsalin.ads.core.custom.multi.CustomMultiInterstitial;
import com.welsalin.ads.mediation.helper.GDTHelper;

public class GDTInterstitial extends CustomMultiInterstitial {

    public GDTInterstitial(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Nullable
    @Override
    public BaseInterstitial createInterstitial(Context context, ILineItem lineItem) {
        int mode = GDTHelper.getInterstitialMode(lineItem.getServerExtras());
        if (mode == 1) {
            return new GDT2_0Interstitial(context, lineItem, getAdListener(), getHeaderBiddingListener());
        } else {
            return null;
        }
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
