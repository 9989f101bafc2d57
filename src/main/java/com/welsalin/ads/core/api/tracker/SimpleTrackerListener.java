/*
 * Twelve methods take per-line-item TrackerInfo and twelve take per-ad-unit AdUnitInfo, in
 * matching pairs such as onAdRequest and onAdUnitRequest. Every body is empty, so an event that a
 * subclass does not override has no effect.
 */
package com.welsalin.ads.core.api.tracker;

/**
 * TrackerListener 的空实现, 按需覆写
 */
public class SimpleTrackerListener implements TrackerListener {
    /**
     * Adding a method to TrackerListener needs a matching empty body here, or this class stops
     * compiling, since it is not abstract.
     */
    @Override
    public void onAdRequest(TrackerInfo info) {
    }

    @Override
    public void onAdLoaded(TrackerInfo info) {
    }

    @Override
    public void onAdFailedToLoad(TrackerInfo info) {
    }

    /**
     * onAdShown and onAdCallShow are separate events, each needing its own override.
     */
    @Override
    public void onAdShown(TrackerInfo info) {
    }

    @Override
    public void onAdCallShow(TrackerInfo info) {
    }

    @Override
    public void onAdClicked(TrackerInfo info) {
    }

    @Override
    public void onAdSkipped(TrackerInfo info) {
    }

    @Override
    public void onAdClosed(TrackerInfo info) {
    }

    @Override
    public void onVideoStarted(TrackerInfo info) {
    }

    @Override
    public void onVideoCompleted(TrackerInfo info) {
    }

    @Override
    public void onRewarded(TrackerInfo info) {
    }

    @Override
    public void onRewardFailed(TrackerInfo info) {
    }
    /**
     * The ad-unit events start here and follow the same order as the line-item events above.
     */
    @Override
    public void onAdUnitRequest(AdUnitInfo info) {
    }

    @Override
    public void onAdUnitLoaded(AdUnitInfo info) {
    }

    @Override
    public void onAdUnitFailedToLoad(AdUnitInfo info) {
    }

    @Override
    public void onAdUnitShown(AdUnitInfo info) {
    }

    @Override
    public void onAdUnitCallShow(AdUnitInfo info) {
    }

    @Override
    public void onAdUnitClicked(AdUnitInfo info) {
    }

    @Override
    public void onAdUnitSkipped(AdUnitInfo info) {
    }

    @Override
    public void onAdUnitClosed(AdUnitInfo info) {
    }

    @Override
    public void onAdUnitVideoStarted(AdUnitInfo info) {
    }

    @Override
    public void onAdUnitVideoCompleted(AdUnitInfo info) {
    }

    @Override
    public void onAdUnitRewarded(AdUnitInfo info) {
    }

    @Override
    public void onAdUnitRewardFailed(AdUnitInfo info) {
    }
}
