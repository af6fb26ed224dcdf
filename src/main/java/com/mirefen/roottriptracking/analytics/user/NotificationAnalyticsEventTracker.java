/*
 * Turns the start and end of a foreground notification into analytics events. Each method packs
 * string properties into a HashMap, wraps it in a JSONObject and passes it, with an event name, to
 * the inherited track method. A start event carries the notification id and reason; an end event
 * carries the same pair plus how long the notification was shown.
 */
package com.mirefen.roottriptracking.analytics.user;

import com.mirefen.roottriptracking.analytics.AnalyticsEventTracker;
import com.mirefen.roottriptracking.analytics.IAnalyticsEventHandler;

import java.util.HashMap;

import org.json.JSONObject;

public class NotificationAnalyticsEventTracker extends AnalyticsEventTracker {
    /**
     * Start and end events use the same property names, notificationReason and notificationId, so
     * both payloads carry the same fields.
     */
    private static final String FOREGROUND_NOTIFICATION_START_REASON_PROP =
            "notificationReason";
    private static final String FOREGROUND_NOTIFICATION_START_ID_PROP = "notificationId";
    private static final String FOREGROUND_NOTIFICATION_END = "Foreground Notification End";
    private static final String FOREGROUND_NOTIFICATION_END_DURATION_PROP =
            "notificationDurationSeconds";
    private static final String FOREGROUND_NOTIFICATION_END_REASON_PROP = "notificationReason";
    private static final String FOREGROUND_NOTIFICATION_END_ID_PROP = "notificationId";
    private static final String FOREGROUND_NOTIFICATION_START =
            "Foreground Notification Displayed";

    public NotificationAnalyticsEventTracker(IAnalyticsEventHandler analyticsEventHandler) {
        super(analyticsEventHandler);
    }

    public void onForegroundNotificationEnd(
            String notificationId,
            String notificationReason,
            long durationInMilliseconds
    ) {
        HashMap<String, String> props = new HashMap<>();
        props.put(FOREGROUND_NOTIFICATION_END_ID_PROP, notificationId);
        props.put(FOREGROUND_NOTIFICATION_END_REASON_PROP, notificationReason);
        // Integer division truncates to whole seconds, so 2,999 ms is sent as "2" and 999 ms as
        // "0".
        props.put(FOREGROUND_NOTIFICATION_END_DURATION_PROP,
                Long.toString(durationInMilliseconds / 1000));

        track(FOREGROUND_NOTIFICATION_END, new JSONObject(props));
    }

    public void onForegroundNotificationStart(String reason, String notificationId) {
        HashMap<String, String> props = new HashMap<>();
        props.put(FOREGROUND_NOTIFICATION_START_ID_PROP, notificationId);
        props.put(FOREGROUND_NOTIFICATION_START_REASON_PROP, reason);

        track(FOREGROUND_NOTIFICATION_START, new JSONObject(props));
    }
}
