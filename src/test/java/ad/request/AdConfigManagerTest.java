/*
 * Robolectric tests of AdConfigManager against a local AdServerStandIn and of StreamUtils on a
 * broken response body. The first test wires SdkCore's context, SpUtil and test server before it
 * builds a fresh manager. It then checks that neither the config fetch nor a direct POST ever
 * reaches the server. Results come back on callbacks, so they are collected in a queue and polled.
 */
package ad.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.internal.adcore.SdkCore;
import com.welsalin.ads.core.internal.utils.SpUtil;

import app.device.StreamUtils;
import app.network.http.HttpClient;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AdServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class AdConfigManagerTest {
    @Test
    public void globalConfigRequest() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SdkCore core = (SdkCore) WelsaLinAds.getDefault();
        // The core and SpUtil get the test application before any manager is built, so the manager
        // reads preferences and context from it.
        core.appContext = context;
        SpUtil.getDefault().init(context);
        try (AdServerStandIn server = new AdServerStandIn()) {
            core.setTestServer(server.url());
            // Clearing the singleton makes getInstance build a new manager that sees the test
            // server set just above.
            AdConfigManager.instance = null;
            AdConfigManager manager = AdConfigManager.getInstance();
            // Capacity 2, one slot for each callback the test expects; poll waits up to 5 s for
            // each answer from another thread.
            BlockingQueue<Integer> codes = new ArrayBlockingQueue<>(2);

            // The connectivity service's name is hidden: the device counts as offline, code 3, no request.
            manager.fetchConfig(context, (global, code, msg, detail) -> codes.add(code));
            assertEquals(3, (int) codes.poll(5, TimeUnit.SECONDS));
            // An empty received list proves the offline answer came without any request being
            // made.
            assertEquals(0, server.received.size());

            // The request itself: common params, gzip (charset hidden: null body), POST.
            JSONObject params = new JSONObject();
            AdConfigManager.putCommonParams(context, params);
            // Calls the POST path directly with the common params, a trailing slash on the server
            // URL and 15 as its timeout argument. A failure adds its status code to the queue and
            // a success adds 0.
            manager.sendPostRequest(context, server.url() + "/", params, 15, new HttpClient.ResponseCallback() {
                public void onFailure(int statusCode) { codes.add(statusCode); }
                public void onSuccess(String response) { codes.add(0); }
            });
            // Its headers have empty (hidden) names, which the server refuses with 400 before reading it.
            assertEquals(400, (int) codes.poll(5, TimeUnit.SECONDS));
            assertEquals(0, server.received.size());
        }
    }

    /** A read error in the middle of a 200 response body reaches HttpClient, which reports it as a failure. */
    @Test
    public void responseBodyReadErrorIsThrownNotReturnedAsNull() {
        InputStream broken = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("connection reset");
            }
        };
        // The body yields the text {"code": first and then throws on its next read. The error
        // therefore comes in the middle of the body, after some bytes were already read.
        InputStream body = new SequenceInputStream(new ByteArrayInputStream("{\"code\":".getBytes()), broken);
        // assertThrows passes only if readStreamToString lets the IOException out, rather than
        // ending with part of the text or null.
        assertThrows(IOException.class, () -> StreamUtils.readStreamToString(body, StandardCharsets.UTF_8));
    }
}
