// Stand-in for the old Google Analytics for Mobile SDK's tracker (not served by any registry):
// only the members the app calls; it sends nothing.
package com.google.android.apps.analytics;

public class GoogleAnalyticsTracker {
    private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

    public static GoogleAnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public void startNewSession(String accountId, android.content.Context context) {
    }

    public boolean setCustomVar(int index, String name, String value) {
        return true;
    }

    public boolean dispatch() {
        return false;
    }

    public void trackPageView(String pageName) {
    }

    public void trackEvent(String category, String action, String label, int value) {
    }
}
