/*
 * Stateless backoff with no per-request state, so one instance can serve every request. Attempts
 * 0, 1 and 2 get 10000, 15000 and 22500 ms, and only failures at attempts 0 and 1 are retried, so
 * there are at most three tries.
 */
package lib.ads.core.internal.libs.download.request;

/**
 * Waits up to 10 s per attempt at first, 1.5 times longer on each retry, and retries twice.
 */
public class DefaultRetryPolicy implements RetryPolicy {

    public static final int TIMEOUT_MS = 10000;
    public static final int MAX_RETRIES = 2;
    public static final float BACKOFF_MULTIPLIER = 1.5f;

    @Override
    public int getTimeout(int attempt) {
        return (int) (TIMEOUT_MS * Math.pow(BACKOFF_MULTIPLIER, attempt));
    }

    @Override
    public boolean shouldRetry(int failedAttempt) {
        return failedAttempt < MAX_RETRIES;
    }
}
