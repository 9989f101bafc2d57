/*
 * add numbers each request and hands it to a fixed-size thread pool whose waiting queue is ordered
 * by DownloadRequest.compareTo. Each Task calls fetch under the request's RetryPolicy and deletes
 * the destination file after every failed attempt. It posts progress, then either completion or
 * the final failure, to the request's listener through a Handler on the main looper. The id
 * counter and the executor are the only state shared between tasks.
 */
package lib.ads.core.internal.libs.download.request;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs {@link DownloadRequest}s over HTTP on a pool of worker threads and reports to each request's
 * {@link DownloadStatusListener} on the main thread.
 */
public class DownloadQueue {

    /**
     * Error code reported when the last attempt ended in an IOException rather than with an HTTP
     * status.
     */
    public static final int ERROR_IO = -1;

    private final AtomicInteger nextId = new AtomicInteger();
    private final ThreadPoolExecutor executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadQueue(int threadPoolSize) {
        // Core and maximum sizes are equal, so the pool never grows past threadPoolSize. The
        // PriorityBlockingQueue is unbounded, so it never fills up, and its ordering only matters
        // for tasks that wait because every thread is busy.
        executor = new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 30, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>());
        // Lets even core threads exit after 30 idle seconds, so an idle queue holds no threads.
        executor.allowCoreThreadTimeOut(true);
    }

    public int add(DownloadRequest request) {
        // Ids start at 1. The id is set before execute because Task.compareTo breaks ties on it as
        // soon as the task may sit in the queue.
        request.downloadId = nextId.incrementAndGet();
        executor.execute(new Task(request));
        return request.downloadId;
    }

    /**
     * Wraps a request so that the priority queue, which holds Runnables, can order tasks by their
     * requests.
     */
    private final class Task implements Runnable, Comparable<Task> {
        private final DownloadRequest request;

        Task(DownloadRequest request) {
            this.request = request;
        }

        @Override
        public int compareTo(Task other) {
            return request.compareTo(other.request);
        }

        @Override
        public void run() {
            // The same attempt index goes to getTimeout and to shouldRetry. With
            // DefaultRetryPolicy, attempt 2 is the last, because shouldRetry(2) is false.
            for (int attempt = 0; ; attempt++) {
                // Reset on every attempt, so an IOException reports ERROR_IO even if an earlier
                // attempt got an HTTP status.
                int code = ERROR_IO;
                String message;
                try {
                    code = fetch(request.getRetryPolicy().getTimeout(attempt));
                    // Only 200 counts as success; every other status, including other 2xx codes,
                    // is a failed attempt.
                    if (code == HttpURLConnection.HTTP_OK) {
                        post(() -> request.getStatusListener().onDownloadComplete(request));
                        return;
                    }
                    message = "HTTP " + code;
                } catch (IOException e) {
                    message = String.valueOf(e);
                }
                // Removes any file at the destination, so a retry starts afresh and a final
                // failure leaves no partial file behind.
                new File(request.getDestinationUri().getPath()).delete();
                if (!request.getRetryPolicy().shouldRetry(attempt)) {
                    // Copied into final locals for the lambda, which runs later on the main
                    // thread.
                    final int errorCode = code;
                    final String errorMessage = message;
                    post(() -> request.getStatusListener().onDownloadFailed(request, errorCode, errorMessage));
                    return;
                }
            }
        }

        // Returns the HTTP status; the body is written to the destination only when it is 200.
        private int fetch(int timeout) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
            try {
                connection.setConnectTimeout(timeout);
                connection.setReadTimeout(timeout);
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    return code;
                }
                // -1 when the server sends no length; progress is then -1 and is reported on every
                // chunk.
                final long total = connection.getContentLengthLong();
                File file = new File(request.getDestinationUri().getPath());
                // Creates any missing parent directories; FileOutputStream then creates or
                // truncates the file.
                file.getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int lastProgress = -1;
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        // Snapshot of done for the lambda, because done keeps growing while the
                        // callback waits on the main thread.
                        final long downloaded = done;
                        // Computed in long, so done * 100 cannot overflow; for example, 8192 of
                        // 200000 bytes gives 4.
                        final int progress = total > 0 ? (int) (done * 100 / total) : -1;
                        // With a known length, a callback is posted only when the whole percent
                        // changes; with an unknown length, every chunk is posted.
                        if (progress != lastProgress || total <= 0) {
                            lastProgress = progress;
                            post(() -> request.getStatusListener().onProgress(request, downloaded, total, progress));
                        }
                    }
                }
                return code;
            } finally {
                // Runs on every path, including the early return for a non-200 status and any
                // exception.
                connection.disconnect();
            }
        }

        private void post(Runnable callback) {
            // Without a listener nothing is posted, but the download itself still runs.
            if (request.getStatusListener() != null) {
                mainHandler.post(callback);
            }
        }
    }
}
