/*
 * Turns each detected activity into one event carrying its type, whether it counts as driving, and
 * its timestamp formatted as date-time text. By implementing IActivityTracker, it lets activity
 * detection hand activities straight to analytics.
 */
package com.mirefen.roottriptracking.analytics.trip;

import com.mirefen.roottriptracking.analytics.AnalyticsEventTracker;
import com.mirefen.roottriptracking.analytics.IActivityTracker;
import com.mirefen.roottriptracking.analytics.IAnalyticsEventHandler;
import com.mirefen.roottriptracking.sensorintegration.IDetectedActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActivityAnalyticsEventTracker extends AnalyticsEventTracker implements IActivityTracker {

    /******************* Activity Properties *******************/

    private static final String ACTIVITY_TRACKED = "Activity Detected";

    /**
     * A single formatter is reused by every call; SimpleDateFormat keeps internal state, so calls
     * must not overlap on separate threads.
     */
    private final SimpleDateFormat sdf;

    public ActivityAnalyticsEventTracker(IAnalyticsEventHandler analyticsEventHandler) {
        super(analyticsEventHandler);
        // The pattern uses the device default time zone; for example, a timestamp of 0 formats as
        // "1970-01-01 00:00:00.000" only when that zone is UTC.
        this.sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    }

    /******************* Activity *******************/

    @Override
    public void trackActivity(IDetectedActivity detectedActivity) {
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("activityType", detectedActivity.getType());
        stringMap.put("isDriving", String.valueOf(detectedActivity.isDriving()));
        // The Date constructor reads getTimestamp as milliseconds since the epoch.
        stringMap.put("activityTimestamp", this.sdf.format(new Date(detectedActivity.getTimestamp())));
        track(ACTIVITY_TRACKED, new JSONObject(stringMap));
    }
}
