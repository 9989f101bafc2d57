/*
 * Receives tracking events in two parallel sets of twelve, running from request through reward
 * failure, so a listener sees both each line item's outcome and its ad unit's.
 */
package com.welsalin.ads.core.api.tracker;

/**
 * 广告事件监听: 广告源级别的事件带 TrackerInfo, 广告单元级别的事件带 AdUnitInfo
 */
public interface TrackerListener {
    void onAdRequest(TrackerInfo info);

    void onAdLoaded(TrackerInfo info);

    void onAdFailedToLoad(TrackerInfo info);

    void onAdShown(TrackerInfo info);

    void onAdCallShow(TrackerInfo info);

    void onAdClicked(TrackerInfo info);

    void onAdSkipped(TrackerInfo info);

    void onAdClosed(TrackerInfo info);

    void onVideoStarted(TrackerInfo info);

    void onVideoCompleted(TrackerInfo info);

    void onRewarded(TrackerInfo info);

    void onRewardFailed(TrackerInfo info);
    /**
     * The ad-unit set begins here and mirrors the line-item set above in the same order;
     * implementers must supply all twenty-four methods or extend SimpleTrackerListener.
     */
    void onAdUnitRequest(AdUnitInfo info);

    void onAdUnitLoaded(AdUnitInfo info);

    void onAdUnitFailedToLoad(AdUnitInfo info);

    void onAdUnitShown(AdUnitInfo info);

    void onAdUnitCallShow(AdUnitInfo info);

    void onAdUnitClicked(AdUnitInfo info);

    void onAdUnitSkipped(AdUnitInfo info);

    void onAdUnitClosed(AdUnitInfo info);

    void onAdUnitVideoStarted(AdUnitInfo info);

    void onAdUnitVideoCompleted(AdUnitInfo info);

    void onAdUnitRewarded(AdUnitInfo info);

    void onAdUnitRewardFailed(AdUnitInfo info);
}
