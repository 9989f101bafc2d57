/*
 * Checks that EventTracker.init hands the application to the analytics holder, which sets its
 * fired flag. It then checks that trackEvent forwards nothing to the holder's event list, for
 * either a known id or an unknown one.
 */
package ads.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.satori.sdk.io.event.core.openapi.EventIoHolder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {
    @Test
    public void eventsWhoseNameIsHiddenNeverReachTheAnalyticsSdk() throws Exception {
        EventTracker.init(RuntimeEnvironment.getApplication());
        EventIoHolder holder = EventIoHolder.getHolder();
        assertTrue(holder.fired);
        // Every known id maps to a hidden (empty) name, so each event is dropped; unknown ids too.
        EventTracker.trackEvent(1000, new JSONObject().put("k", "v"));
        // 9999 is an id outside the known set; the holder's list must still be empty after both
        // calls.
        EventTracker.trackEvent(9999, new JSONObject().put("k", "v"));
        assertEquals(0, holder.events.size());
    }
}
