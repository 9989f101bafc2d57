/*
 * Runs one HTTP request per send on a shared thread pool. configure stores a RequestConfig, then
 * send opens the connection, applies method, timeouts and headers, and writes the POST body. It
 * then waits for the status and hands the connection to handleResponse. The connection is
 * disconnected once the handler returns.
 */
package app.network.http;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

/**
 * One HTTP request over HttpURLConnection, run on a worker thread; the config receives the connection.
 */
public class HttpRequest {

    public abstract static class RequestConfig {
        public enum Method { GET, POST }

        public abstract Method getMethod();

        public abstract String getUrl();

        public abstract byte[] getBody();

        public abstract Map<String, String> getHeaders();

        /** In seconds. */
        public abstract int getTimeout();

        /** Gets the connection once the response has arrived (success true), or null/false when the request failed. */
        public abstract void handleResponse(HttpURLConnection connection, boolean success);
    }

    /**
     * A cached pool: idle threads are reused and new ones are created without limit for concurrent
     * sends.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Must be set by configure before send; a null config fails inside the worker thread.
     */
    public RequestConfig config;

    public void configure(RequestConfig config) {
        this.config = config;
    }

    public void send() {
        // Captured now, so a configure call after send does not affect the queued request.
        final RequestConfig config = this.config;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                boolean success = false;
                try {
                    connection = (HttpURLConnection) new URL(config.getUrl()).openConnection();
                    connection.setRequestMethod(config.getMethod().name());
                    // Seconds to milliseconds: a timeout of 15 gives 15000 ms.
                    connection.setConnectTimeout(config.getTimeout() * 1000);
                    connection.setReadTimeout(config.getTimeout() * 1000);
                    // Null headers are allowed and skipped.
                    if (config.getHeaders() != null) {
                        for (Map.Entry<String, String> header : config.getHeaders().entrySet()) {
                            connection.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    byte[] body = config.getBody();
                    // Only POST writes a body; a GET body is ignored, and a POST with a null body
                    // sends an empty one.
                    if (config.getMethod() == RequestConfig.Method.POST) {
                        connection.setDoOutput(true);
                        OutputStream out = connection.getOutputStream();
                        if (body != null) out.write(body);
                        out.close();
                    }
                    // Forces the exchange and waits for the status line; any status, 404 included,
                    // counts as success, so handlers must check the code.
                    connection.getResponseCode();
                    success = true;
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
                try {
                    // Always called exactly once; on failure it receives null and false, never a
                    // half-open connection.
                    config.handleResponse(success ? connection : null, success);
                } finally {
                    // Disconnects even if the handler throws, so the handler must finish reading
                    // the response before it returns.
                    if (connection != null) connection.disconnect();
                }
            }
        });
    }

    public static InputStream openResponseStream(HttpURLConnection connection) throws java.io.IOException {
        InputStream in = connection.getInputStream();
        // Wraps the stream only when Content-Encoding is gzip, in any case; call before
        // disconnect, and expect getInputStream to throw for error statuses.
        return "gzip".equalsIgnoreCase(connection.getContentEncoding()) ? new GZIPInputStream(in) : in;
    }
}
