/*
 * Sends a POST with a 15-second timeout through HttpRequest. Its config adapter turns the
 * connection it receives into one callback, based only on the status code.
 */
package app.cache.net;

import app.network.http.HttpRequest;
import app.network.http.HttpRequest.RequestConfig;

import java.net.HttpURLConnection;
import java.util.Map;

/**
 * POSTs an upload body; HTTP 200 is success, any other status (or -1 without a response) a failure.
 */
public final class RequestSender {

    public interface Callback {
        void onSuccess();

        void onFailure(int code);
    }

    /**
     * callback must not be null; it runs on HttpRequest's worker thread, never on the caller's
     * thread.
     */
    public static void send(final String url, final Map<String, String> headers, final byte[] body, final Callback callback) {
        HttpRequest request = new HttpRequest();
        request.configure(new RequestConfig() {
            public Method getMethod() { return Method.POST; }
            public String getUrl() { return url; }
            public byte[] getBody() { return body; }
            public Map<String, String> getHeaders() { return headers; }
            // Seconds; HttpRequest uses 15000 ms for both the connect and the read timeout.
            public int getTimeout() { return 15; }

            public void handleResponse(HttpURLConnection connection, boolean success) {
                // Stays -1 when the request failed (null connection) or reading the status throws.
                int code = -1;
                try {
                    if (connection != null) code = connection.getResponseCode();
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
                // Only 200 counts as success; 201 or 204 go to onFailure with that code.
                if (code == HttpURLConnection.HTTP_OK) callback.onSuccess();
                else callback.onFailure(code);
            }
        });
        request.send();
    }
}
