/*
 * Base for every tracker. Subclasses call track, which wraps the name and properties in an event
 * and passes it straight to the handler given at construction.
 */
package com.mirefen.roottriptracking.analytics;

import org.json.JSONObject;

public abstract class AnalyticsEventTracker {
    private IAnalyticsEventHandler analyticsEventHandler;

    public AnalyticsEventTracker(IAnalyticsEventHandler analyticsEventHandler) {
        this.analyticsEventHandler = analyticsEventHandler;
    }

    protected void track(String eventId, JSONObject properties) {
        this.analyticsEventHandler.onRootAnalyticsEvent(new AnalyticsEvent(eventId, properties));
    }

    protected void track(String eventId) {
        // A fresh empty object is used rather than null, so handlers that add keys to the
        // properties still work.
        this.analyticsEventHandler.onRootAnalyticsEvent(new AnalyticsEvent(eventId, new JSONObject()));
    }
}
