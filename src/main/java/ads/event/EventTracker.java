/*
 * Turns SDK event codes and JSON payloads into named events for the satori EventIoHolder. init
 * builds and fires a holder from the application context. trackEvent resolves the code to a name,
 * flattens the payload one level into a map, adds the app id, a fixed 409 value and the segment
 * channel, then passes the map to EventIoHolder.getHolder(). Unknown codes, null payloads and any
 * thrown exception or error end the call with nothing sent.
 */
package ads.event;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.satori.sdk.io.event.core.openapi.EventIoConfigFactory;
import com.satori.sdk.io.event.core.openapi.EventIoHolder;
import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.segment.Segment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import app.StringLookup;

/**
 *
 * Event Tracker (对接 satori sdk，提供事件上报)
 */

public class EventTracker {

    /**
     * Always returns true, so the guards in trackEvent and init never skip.
     */
    public static boolean isEnabled() {
        return true;
    }

    /**
     * Nineteen codes have names; any other code, such as 3003, returns an empty string, which
     * trackEvent treats as a reason not to send.
     */
    public static String getEventName(int type) {
        switch (type) {
            case 1000:
                return StringLookup.decode("");
            case 1001:
                return StringLookup.decode("");
            case 1002:
                return StringLookup.decode("");
            case 2000:
                return StringLookup.decode("");
            case 2001:
                return StringLookup.decode("");
            case 2002:
                return StringLookup.decode("");
            case 2003:
                return StringLookup.decode("");
            case 3000:
                return StringLookup.decode("");
            case 3001:
                return StringLookup.decode("");
            case 3002:
                return StringLookup.decode("");
            case 3004:
                return StringLookup.decode("");
            case 3005:
                return StringLookup.decode("");
            case 3006:
                return StringLookup.decode("");
            case 3007:
                return StringLookup.decode("");
            case 3008:
                return StringLookup.decode("");
            case 3009:
                return StringLookup.decode("");
            case 3010:
                return StringLookup.decode("");
            case 4001:
                return StringLookup.decode("");
            case 4002:
                return StringLookup.decode("");
        }
        return "";
    }

    public static void trackEvent(int eventType, JSONObject eventData) {
        if (!isEnabled()) {
            return;
        }
        try {
            if (eventData == null) {
                return;
            }
            String eventName = getEventName(eventType);

            if (TextUtils.isEmpty(eventName)) {
                return;
            }

            Map<String, Object> map = new HashMap<String, Object>();

            // Flattens one level: a nested object's keys replace the parent key, e.g. {a:1,
            // b:{c:2}} becomes {a=1, c=2}; deeper objects and arrays are stored as they are, and
            // on a key collision the later key in iteration order wins.
            Iterator<String> keys = eventData.keys();
            Object obj;
            while (keys.hasNext()) {
                String key = keys.next();
                obj = eventData.opt(key);
                if (obj instanceof JSONObject) {
                    JSONObject jo = (JSONObject) obj;
                    Iterator<String> iterator = jo.keys();
                    while (iterator.hasNext()) {
                        String subKey = iterator.next();
                        map.put(subKey, jo.opt(subKey));
                    }
                } else {
                    map.put(key, obj);
                }
            }

            //add app id
            map.put(StringLookup.decode(""), WelsaLinAds.getDefault().getAppId());
            // These entries are put after the payload, so they overwrite any payload key with the
            // same name.
            map.put(StringLookup.decode(""), 409);

            // The channel entry is added only when a segment exists and its channel is non-empty.
            Segment segment = WelsaLinAds.getDefault().getSegment();
            if (segment != null) {
                String publishType = segment.getChannel();
                if (!TextUtils.isEmpty(publishType)) {
                    map.put(StringLookup.decode(""), publishType);
                }
            }

            // The holder comes from EventIoHolder.getHolder(), while init is where createHolder is
            // called.
            EventIoHolder.getHolder().trackEvent(eventName, map);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

    }

    /**
     * The application context saved by init; nothing else in this class reads it.
     */
    public static Context appContext;
    public static void init(Context context) {
        if (!isEnabled()) {
            return;
        }
        try {
            appContext = context.getApplicationContext();
            // The application context is cast to Application for the config builder; any failure,
            // that cast included, is printed and ignored.
            EventIoHolder eventIoHolder = EventIoHolder.createHolder(EventIoConfigFactory.toBuilder((Application) appContext).build());
            eventIoHolder.fire();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
