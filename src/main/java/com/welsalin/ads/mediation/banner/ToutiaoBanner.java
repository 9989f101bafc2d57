/*
 * Pangle banner for the multi-banner base: createBanner always supplies a ToutiaoNormalBanner
 * wired to this object's ad listener, so its callbacks reach the same listener. The version
 * getters report ToutiaoHelper's SDK and mediation versions.
 */
package com.welsalin.ads.mediation.banner;

import android.content.Context;

import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.custom.base.BaseBanner;
import com.welsalin.ads.core.custom.multi.CustomMultiBanner;
import com.welsalin.ads.mediation.helper.ToutiaoHelper;

/**
 * The Pangle (Toutiao) banner: its one implementation is the normal banner.
 */
public class ToutiaoBanner extends CustomMultiBanner {
    public ToutiaoBanner(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Nullable
    @Override
    public BaseBanner createBanner(Context context, ILineItem lineItem) {
        // Never returns null despite the annotation, and each call builds a new banner.
        return new ToutiaoNormalBanner(context, lineItem, getAdListener());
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
