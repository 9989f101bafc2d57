/*
 * Chooses one of seven Toutiao feed implementations for a line item from the feed-list mode in its
 * server extras, and reports the Toutiao SDK and mediation versions through the helper.
 */
package com.welsalin.ads.mediation.feedlist;

import android.content.Context;

import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.custom.base.BaseFeedList;
import com.welsalin.ads.core.custom.multi.CustomMultiFeedList;
import com.welsalin.ads.mediation.helper.ToutiaoHelper;

public class ToutiaoFeedList extends CustomMultiFeedList {

    public ToutiaoFeedList(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Nullable
    @Override
    public BaseFeedList createFeedList(Context context, ILineItem lineItem) {
        // Modes 0 through 6 each map to exactly one type, and none of them gets the header-bidding
        // listener; a negative mode or one above 6 returns null.
        switch (ToutiaoHelper.getFeedListMode(lineItem.getServerExtras())) {

            case 0:
                return new ToutiaoCustomFeedList(context, lineItem, getFeedAdListener());

            case 1:
                return new ToutiaoExpressFeedList(context, lineItem, getFeedAdListener());

            case 2:
                return new ToutiaoDrawFeedList(context, lineItem, getFeedAdListener());

            case 3:
                return new ToutiaoExpressDrawFeedList(context, lineItem, getFeedAdListener());

            case 4:
                return new ToutiaoCustomBannerFeedList(context, lineItem, getFeedAdListener());

            case 5:
                return new ToutiaoCustomInterstitialFeedList(context, lineItem, getFeedAdListener());

            case 6:
                return new ToutiaoCustomPatchFeedList(context, lineItem, getFeedAdListener());

            default:
                return null;
        }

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
