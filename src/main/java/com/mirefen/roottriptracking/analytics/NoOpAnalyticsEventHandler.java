package com.mirefen.roottriptracking.analytics;

/**
 * Accepts and discards every event, so trackers can run with no destination.
 */
public class NoOpAnalyticsEventHandler implements IAnalyticsEventHandler {
    @Override
    public void onRootAnalyticsEvent(AnalyticsEvent analyticsEvent) {
    }
}
