package com.satori.sdk.io.event.core.openapi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the satori analytics SDK's entry point: it keeps every tracked event (name and
 * parameters) in memory, where the real SDK would queue them for its own server.
 */
public class EventIoHolder {
    public static volatile EventIoHolder holder;

    public final EventIoConfigFactory.Config config;
    public final List<Map.Entry<String, Map<String, Object>>> events = new CopyOnWriteArrayList<>();
    public boolean fired;

    public EventIoHolder(EventIoConfigFactory.Config config) {
        this.config = config;
    }

    public static EventIoHolder createHolder(EventIoConfigFactory.Config config) {
        return holder = new EventIoHolder(config);
    }

    public static EventIoHolder getHolder() {
        return holder;
    }

    public void fire() {
        fired = true;
    }

    public void trackEvent(String name, Map<String, Object> params) {
        events.add(new java.util.AbstractMap.SimpleImmutableEntry<>(name, new HashMap<>(params)));
    }
}
