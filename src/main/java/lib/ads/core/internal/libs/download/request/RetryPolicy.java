/*
 * DownloadQueue calls getTimeout before each attempt and shouldRetry after each failure, passing
 * the same index.
 */
package lib.ads.core.internal.libs.download.request;

/**
 * Decides how long one attempt of a download may wait and whether a failed attempt is tried again.
 * Attempts are counted from 0, so one policy can serve many requests at once.
 */
public interface RetryPolicy {

    int getTimeout(int attempt);

    boolean shouldRetry(int failedAttempt);
}
