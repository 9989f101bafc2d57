/*
 * The load callbacks carry no Feed, while the shown, closed and clicked callbacks name the Feed
 * involved.
 */
package com.welsalin.ads.core.api.listener;

import com.welsalin.ads.core.api.ad.feedlist.Feed;

/**
 * 信息流广告回调 (旧接口)
 */
@Deprecated
public interface FeedAdListener {
    void onAdLoaded();

    void onAdFailedToLoad(AdError error);

    void onAdShown(Feed feed);

    void onAdClosed(Feed feed);

    void onAdClicked(Feed feed);
}
