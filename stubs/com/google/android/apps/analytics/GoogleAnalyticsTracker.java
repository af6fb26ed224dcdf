// Stand-in for the old Google Analytics for Mobile SDK's tracker (not served by any registry):
// only the members the app calls; it sends nothing.
package com.google.android.apps.analytics;

public class GoogleAnalyticsTracker {
    public void trackPageView(String pageName) {
    }

    public void trackEvent(String category, String action, String label, int value) {
    }
}
