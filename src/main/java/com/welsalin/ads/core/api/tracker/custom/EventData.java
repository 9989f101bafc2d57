/*
 * Plain holder that pairs an int event id with its JSON content; both fields are public, with
 * getters and setters, and event is null until set.
 */
package com.welsalin.ads.core.api.tracker.custom;

import org.json.JSONObject;

/**
 * 一条 sdk 事件: 事件 id 和事件内容
 */
public class EventData {
    public int eventId;
    public JSONObject event;

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public JSONObject getEvent() {
        return event;
    }

    public void setEvent(JSONObject event) {
        this.event = event;
    }
}
