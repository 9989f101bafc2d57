/*
 * Feed-list ad callbacks as a class with empty bodies, so a subclass overrides only the events it
 * needs; the show, close and click events also name the Feed involved.
 */
package com.welsalin.ads.core.api.listener.newapi;

import com.welsalin.ads.core.api.ad.feedlist.Feed;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.ILineItem;

/**
 * 信息流广告回调, 按需覆写
 */
public class FeedAdListener {
    public void onAdLoaded(ILineItem lineItem) {
    }

    public void onAdFailedToLoad(AdError error) {
    }

    public void onAdShown(ILineItem lineItem, Feed feed) {
    }

    public void onAdClosed(ILineItem lineItem, Feed feed) {
    }

    public void onAdClicked(ILineItem lineItem, Feed feed) {
    }
}
