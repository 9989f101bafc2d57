/*
 * Callbacks for one APK download, from its start or an existing file through byte counts and a
 * progress value to a content Uri on success or an error code and message on failure.
 */
package com.welsalin.ads.core.libs.download;

import android.net.Uri;

/**
 * Hears how one {@link DownloadManager#downloadApk} call goes.
 */
public interface DownloadListener {

    void onDownloadStart(String url);

    void onDownloadExisted(String url);

    void onDownloadPrepareFailed(String message);

    void onDownloadComplete(Uri fileUri);

    void onDownloadFailed(int errorCode, String errorMessage);

    void onDownloadProgress(long downloadedBytes, long totalBytes, int progress);
}
