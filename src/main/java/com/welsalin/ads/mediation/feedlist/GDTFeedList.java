/*
 * Chooses the GDT feed implementation for a line item from the feed-list mode in its server
 * extras, and reports the GDT SDK and mediation versions through the helper.
 */
package com.welsalin.ads.mediation.feedlist;

import android.content.Context;

import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.custom.base.BaseFeedList;
import com.welsalin.ads.core.custom.multi.CustomMultiFeedList;
import com.welsalin.ads.mediation.helper.GDTHelper;

public class GDTFeedList extends CustomMultiFeedList {

    public GDTFeedList(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Nullable
    @Override
    public BaseFeedList createFeedList(Context context, ILineItem lineItem) {
        // Only modes 1 and 2 are handled, and both get the header-bidding listener; mode 0 or any
        // other value returns null.
        switch (GDTHelper.getFeedListMode(lineItem.getServerExtras())) {

            case 1:
                return new GDTExpressFeedList(context, lineItem, getFeedAdListener(), getHeaderBiddingListener());

            case 2:
                return new GDTCustom2_0FeedList(context, lineItem, getFeedAdListener(), getHeaderBiddingListener());

            default:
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
