/*
 * Read-only view of an ad unit's configuration: its type, banner size and refresh interval,
 * identity, line items, load mode, reward item and segment.
 */
package com.welsalin.ads.core.api.model;

import com.welsalin.ads.core.api.ad.RewardedVideoAd;
import com.welsalin.ads.core.api.segment.Segment;

import java.util.List;

/**
 * 广告单元
 */
public interface IAdUnit {
    AdType getAdType();

    BannerAdSize getBannerAdSize();

    int getBannerRefreshInterval();

    String getId();

    String getName();

    List<ILineItem> getLineItemList();

    LoadMode getLoadMode();

    RewardedVideoAd.RewardItem getRewardItem();

    Segment getSegment();
}
