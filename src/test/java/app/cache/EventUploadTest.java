/*
 * Builds an EventTracker with the domestic config and points it at a local server's /events path.
 * It asserts that initialize throws a RuntimeException. After that, sendEvent still returns
 * without error, and no request reaches the server within 300 ms.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import app.cache.config.ConfigHolder;
import app.cache.config.EventTracker;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AdServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class EventUploadTest {
    @Test
    public void trackerCannotOpenItsQueueWhileTheDatabaseNameIsHidden() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // try-with-resources closes the server even when an assertion fails.
        try (AdServerStandIn server = new AdServerStandIn()) {
            EventTracker tracker = new EventTracker(ConfigHolder.DOMESTIC);
            tracker.setEndpoint(server.url() + "/events");
            assertThrows(RuntimeException.class, () -> tracker.initialize(context));
            tracker.sendEvent(new JSONObject().put("k", "v"));
            Thread.sleep(300);
            assertEquals(0, server.received.size());
        }
    }
}
