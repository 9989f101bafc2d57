/*
 * Forwards tracking event strings one at a time to the EventSender queue; the context arguments
 * are not used.
 */
package app.util;

import android.content.Context;

import ads.event.EventSender;

import app.StringLookup;

import java.util.List;

public class ClickTracker {

    public final static String TAG = StringLookup.lookup("");

    public static void sendTracking(final Context context, final String event) {
        EventSender.getInstance().enqueue(event);
    }

    public static void sendAllTracking(final Context context, List<String> eventList) {
        // A null or empty list sends nothing.
        if (eventList == null || eventList.isEmpty()) {
            return;
        }
        for (String event : eventList) {
            sendTracking(context, event);
        }
    }

}
