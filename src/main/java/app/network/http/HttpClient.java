/*
 * Performs one HTTP GET or POST and reports the result through a two-method callback. get and post
 * both call execute, which packs the arguments into an anonymous RequestConfig for HttpRequest and
 * then sends it. Only a 200 status counts as success: the body is read into a string and handed to
 * onSuccess. Any other status is passed to onFailure. A null connection, or an exception thrown
 * before the status is read, reports -1 instead.
 */
package app.network.http;

import app.StringLookup;
import app.network.http.HttpRequest.RequestConfig;
import app.network.http.HttpRequest.RequestConfig.Method;
import app.device.StreamUtils;

import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.Map;

public class HttpClient {

    public static final String TAG = StringLookup.a("");

    public interface ResponseCallback {
        void onFailure(int statusCode);
        void onSuccess(String response);
    }

    public static void get(String url, Map<String, String> headers, int timeoutSeconds, final ResponseCallback callback) {
        execute(url, Method.GET, headers, null, timeoutSeconds, callback);
    }

    public static void post(String url, Map<String, String> headers, byte[] body, int timeoutSeconds, final ResponseCallback callback) {
        execute(url, Method.POST, headers, body, timeoutSeconds, callback);
    }

    /**
     * The callback may be null, in which case the response is read but no one is notified.
     */
    public static void execute(final String url, final Method method, final Map<String, String> headers, final byte[] body, final int timeoutSeconds, final ResponseCallback callback) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.configure(new RequestConfig() {
            @Override
            public Method getMethod() {
                return method;
            }

            @Override
            public String getUrl() {
                return url;
            }

            @Override
            public byte[] getBody() {
                return body;
            }

            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }

            @Override
            public int getTimeout() {
                return timeoutSeconds;
            }

            @Override
            public void handleResponse(HttpURLConnection connection, boolean success) {
                // Starts at -1 so the failure path has a value when no status could be read.
                int status = -1;
                try {
                    if (connection != null) {
                        status = connection.getResponseCode();
                        if (status == HttpURLConnection.HTTP_OK) {
                            String responseString = StreamUtils.readStreamToString(HttpRequest.openResponseStream(connection), Charset.forName(StringLookup.a("")));
                            if (callback != null) {
                                callback.onSuccess(responseString);
                            }
                            // Returning here keeps a successful response from also reaching
                            // onFailure below.
                            return;
                        }
                    }
                } catch (Exception | Error e) {
                    // Exceptions and Errors alike fall through to onFailure with the last status
                    // read, which may be 200 if reading the body failed.
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onFailure(status);
                }
            }
        });
        httpRequest.send();
    }
}
