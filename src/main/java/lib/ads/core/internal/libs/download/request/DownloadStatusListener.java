/*
 * Callbacks that DownloadQueue posts for one request: progress while the body streams, then either
 * complete or failed.
 */
package lib.ads.core.internal.libs.download.request;

/**
 * Receives the outcome of a {@link DownloadRequest}, on the main thread.
 */
public interface DownloadStatusListener {

    void onDownloadComplete(DownloadRequest request);

    void onDownloadFailed(DownloadRequest request, int errorCode, String errorMessage);

    /**
     * progress is a whole percent, or -1 when totalBytes is not positive.
     */
    void onProgress(DownloadRequest request, long downloadedBytes, long totalBytes, int progress);
}
