// Stand-in for the analytics vendor's SDK: one session id per process, the user id it is given,
// and each tracked event kept (and logged) as "name data" for a run or a test to read.
package vendor.analytics.api;

import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class AnalyticsHelper {
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private static final String SSID = UUID.randomUUID().toString();
    private static String sUserId;

    public static String getSsid() {
        return SSID;
    }

    public static void setUserId(String userId) {
        sUserId = userId;
    }

    public static void track(String eventName, JSONObject data) {
        events.add(eventName + " " + data);
        Log.d("AnalyticsHelper", "track user=" + sUserId + " " + eventName + " " + data);
    }
}
