/*
 * Static relays from Pangle download callbacks to an optional TikTokAppDownloadListener. Each one
 * adds the line item, so the listener can tell which ad the event belongs to. No state is kept,
 * and when the listener is null the event is dropped with no other effect.
 */
package com.welsalin.ads.mediation.helper;

import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.mediation.networkconfig.TikTokAppDownloadListener;

/**
 * Passes Pangle download events on to the app's TikTokAppDownloadListener, when it set one.
 */
public class ToutiaoAppDownloadHelper {
    public static void reportOnIdle(ILineItem lineItem, TikTokAppDownloadListener listener) {
        if (listener != null) listener.onIdle(lineItem);
    }

    /**
     * Byte counts are passed on unchanged; nothing here checks that currBytes lies within
     * totalBytes.
     */
    public static void reportOnDownloadActive(ILineItem lineItem, TikTokAppDownloadListener listener, long totalBytes, long currBytes, String fileName, String appName) {
        if (listener != null) listener.onDownloadActive(lineItem, totalBytes, currBytes, fileName, appName);
    }

    public static void reportOnDownloadPaused(ILineItem lineItem, TikTokAppDownloadListener listener, long totalBytes, long currBytes, String fileName, String appName) {
        if (listener != null) listener.onDownloadPaused(lineItem, totalBytes, currBytes, fileName, appName);
    }

    public static void reportOnDownloadFailed(ILineItem lineItem, TikTokAppDownloadListener listener, long totalBytes, long currBytes, String fileName, String appName) {
        if (listener != null) listener.onDownloadFailed(lineItem, totalBytes, currBytes, fileName, appName);
    }

    /**
     * Finished carries only the total size, with no current count.
     */
    public static void reportOnDownloadFinished(ILineItem lineItem, TikTokAppDownloadListener listener, long totalBytes, String fileName, String appName) {
        if (listener != null) listener.onDownloadFinished(lineItem, totalBytes, fileName, appName);
    }

    /**
     * Installed reports no byte counts, only the file and app names.
     */
    public static void reportOnInstalled(ILineItem lineItem, TikTokAppDownloadListener listener, String fileName, String appName) {
        if (listener != null) listener.onInstalled(lineItem, fileName, appName);
    }
}
