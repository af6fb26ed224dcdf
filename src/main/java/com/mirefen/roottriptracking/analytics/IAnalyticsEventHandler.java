/*
 * The single callback through which trackers deliver every built event to its destination.
 */
package com.mirefen.roottriptracking.analytics;

public interface IAnalyticsEventHandler {
    void onRootAnalyticsEvent(AnalyticsEvent analyticsEvent);
}
