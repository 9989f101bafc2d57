/*
 * Chooses the Baidu feed implementation for a line item from the feed-list mode in its server
 * extras, and reports the Baidu SDK and mediation versions through the helper.
 */
package com.welsalin.ads.mediation.feedlist;

import android.content.Context;

import androidx.annotation.Nullable;

import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.custom.base.BaseFeedList;
import com.welsalin.ads.core.custom.multi.CustomMultiFeedList;
import com.welsalin.ads.mediation.helper.BaiduHelper;

public class BaiduFeedList extends CustomMultiFeedList {

    public BaiduFeedList(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Nullable
    @Override
    public BaseFeedList createFeedList(Context context, ILineItem lineItem) {
        // Modes 6 and 7 share the video-interstitial type, and only modes 0 and 5 also get the
        // header-bidding listener. Mode 2, or any mode not listed, returns null, which the
        // Nullable return type allows.
        switch (BaiduHelper.getFeedListMode(lineItem.getServerExtras())) {
            case 0:
                return new BaiduCustomFeedList(context, lineItem, getFeedAdListener(), getHeaderBiddingListener());

            case 1:
                return new BaiduExpressFeedList(context, lineItem, getFeedAdListener());

            case 3:
                return new BaiduSmartOptFeedList(context, lineItem, getFeedAdListener());

            case 4:
                return new BaiduPatchVideoFeedList(context, lineItem, getFeedAdListener());

            case 6:
            case 7:
                return new BaiduVideoInterstitialFeedList(context, lineItem, getFeedAdListener());

            case 5:
                return new BaiduPortraitVideoFeedList(context, lineItem, getFeedAdListener(), getHeaderBiddingListener());

            default:
                return null;
        }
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
