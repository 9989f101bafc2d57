/*
 * Two outcomes: a HeaderBiddingResponse on success, or an AdError on failure.
 */
package com.welsalin.ads.core.api.listener;

/**
 * 头部竞价结果回调
 */
public interface HeaderBiddingListener {
    void onBidSuccess(HeaderBiddingResponse response);

    void onBidFailed(AdError error);
}
