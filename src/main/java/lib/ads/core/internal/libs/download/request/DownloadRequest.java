/*
 * Mutable description of one download, read by DownloadQueue on its worker threads. It holds the
 * source and destination Uris, a retry policy that defaults to DefaultRetryPolicy, an optional
 * status listener and an opaque tag. Setters return this for chaining. The destination must be set
 * before add, because the queue takes its path for the output file.
 */
package lib.ads.core.internal.libs.download.request;

import android.net.Uri;

/**
 * One file to fetch from {@link #getUri()} into the file at {@link #getDestinationUri()}.
 */
public class DownloadRequest implements Comparable<DownloadRequest> {

    public enum Priority {
        NORMAL
    }

    private final Uri uri;
    private Uri destinationUri;
    private Priority priority = Priority.NORMAL;
    private RetryPolicy retryPolicy = new DefaultRetryPolicy();
    private Object tag;
    private DownloadStatusListener statusListener;
    /**
     * Package-private so DownloadQueue.add can set it; it is 0 until the request is added, then 1
     * or more.
     */
    int downloadId;

    public DownloadRequest(Uri uri) {
        this.uri = uri;
    }

    public DownloadRequest setDestinationUri(Uri destinationUri) {
        this.destinationUri = destinationUri;
        return this;
    }

    public DownloadRequest setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public DownloadRequest setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public DownloadRequest setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public DownloadRequest setStatusListener(DownloadStatusListener statusListener) {
        this.statusListener = statusListener;
        return this;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public Uri getUri() {
        return uri;
    }

    public Uri getDestinationUri() {
        return destinationUri;
    }

    public Object getTag() {
        return tag;
    }

    RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    DownloadStatusListener getStatusListener() {
        return statusListener;
    }

    // Higher priority first, then in the order the requests were added.
    @Override
    public int compareTo(DownloadRequest other) {
        // The arguments are swapped, so a later enum constant sorts first. With only NORMAL
        // defined, every pair ties and the lower downloadId, the earlier add, comes first.
        int byPriority = other.priority.compareTo(priority);
        return byPriority != 0 ? byPriority : Integer.compare(downloadId, other.downloadId);
    }
}
