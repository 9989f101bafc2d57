/*
 * Plugs GroMore (Mobrain) interstitials into the multi-interstitial base. createInterstitial hands
 * this wrapper's ad listener to each new express interstitial, so their events reach the same
 * listener. The version getters delegate to MobrainHelper.
 */
package com.welsalin.ads.mediation.interstitial;

import android.content.Context;

import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.custom.base.BaseInterstitial;
import com.welsalin.ads.core.custom.multi.CustomMultiInterstitial;
import com.welsalin.ads.mediation.helper.MobrainHelper;

/**
 * The GroMore (Mobrain) interstitial: its one implementation is the express interstitial.
 */
public class MobrainInterstitial extends CustomMultiInterstitial {

    public MobrainInterstitial(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Nullable
    @Override
    public BaseInterstitial createInterstitial(Context context, ILineItem lineItem) {
        // A new instance is made on every call; this override never returns null, despite the
        // @Nullable on the base signature.
        return new MobrainExpressInterstitial(context, lineItem, getAdListener());
    }

    @Override
    public String getNetworkSdkVersion() {
        return MobrainHelper.getSdkVersion();
    }

    @Override
    public String getMediationVersion() {
        return MobrainHelper.getMediationVersion();
    }
}
