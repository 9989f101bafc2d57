/*
 * Banner adapter that picks its concrete implementation from the banner mode in the line item's
 * server extras. createBanner returns a GDT2_0Banner only for mode 1, passing this adapter's ad
 * listener and header-bidding listener; any other mode returns null, so no banner is created.
 */
package com.welsalin.ads.mediation.banner;

import android.content.Context;

import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.custom.base.BaseBanner;
import com.welsalin.ads.core.custom.multi.CustomMultiBanner;
import com.welsalin.ads.mediation.helper.GDTHelper;

public class GDTBanner extends CustomMultiBanner {
    public GDTBanner(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Nullable
    @Override
    public BaseBanner createBanner(Context context, ILineItem lineItem) {
        // The mode is read again on each createBanner call, so a line item's server extras decide
        // the implementation.
        int bannerMode = GDTHelper.getBannerMode(lineItem.getServerExtras());
        BaseBanner baseBanner = null;
        switch (bannerMode) {
            case 1: {
                baseBanner = new GDT2_0Banner(context, lineItem, getAdListener(), getHeaderBiddingListener());
                break;
            }
            default: {
                break;
            }
        }
        return baseBanner;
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
