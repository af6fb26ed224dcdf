/*
 * Pairs an event name with its JSON properties; trackers build one and hand it to a handler for
 * delivery.
 */
package com.mirefen.roottriptracking.analytics;

import org.json.JSONObject;

public class AnalyticsEvent {
    private final String eventId;
    /**
     * The reference is final, but the object itself is shared, so a handler can add keys to it.
     */
    private final JSONObject properties;

    public AnalyticsEvent(String eventId, JSONObject properties) {
        this.eventId = eventId;
        this.properties = properties;
    }

    public String getEventId() {
        return eventId;
    }

    public JSONObject getProperties() {
        return properties;
    }
}
