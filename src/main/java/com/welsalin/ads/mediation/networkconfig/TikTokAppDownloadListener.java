/*
 * Callback set an app can supply through TikTokNormalBannerConfig to follow app downloads started
 * from an ad. Every callback carries the line item, so one listener can serve several ads and tell
 * their downloads apart.
 */
package com.welsalin.ads.mediation.networkconfig;

import com.welsalin.ads.core.api.model.ILineItem;

/**
 * Hears the app-download progress of the Pangle (TikTok) ads of a line item.
 */
public interface TikTokAppDownloadListener {
    void onIdle(ILineItem lineItem);

    void onDownloadActive(ILineItem lineItem, long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadPaused(ILineItem lineItem, long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(ILineItem lineItem, long totalBytes, long currBytes, String fileName, String appName);

    /**
     * The finished and installed stages carry no current byte count, unlike the active, paused and
     * failed stages.
     */
    void onDownloadFinished(ILineItem lineItem, long totalBytes, String fileName, String appName);

    void onInstalled(ILineItem lineItem, String fileName, String appName);
}
