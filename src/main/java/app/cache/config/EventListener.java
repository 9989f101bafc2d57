/*
 * Callback contract that receives event details as a JSON object.
 */
package app.cache.config;

import org.json.JSONObject;

/**
 * See {@link EventTracker#setListener(EventListener)}.
 */
public interface EventListener {
    public void onEvent(JSONObject info);
}
