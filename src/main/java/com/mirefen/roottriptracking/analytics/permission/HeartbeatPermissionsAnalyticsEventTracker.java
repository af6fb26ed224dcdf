/*
 * Sends a single permissions-check event that carries three permission states together: location,
 * physical activity and battery optimization. The states are strings supplied by the caller and
 * copied unchanged under fixed property keys, so one event shows all three at once.
 */
package com.mirefen.roottriptracking.analytics.permission;

import com.mirefen.roottriptracking.analytics.AnalyticsEventTracker;
import com.mirefen.roottriptracking.analytics.IAnalyticsEventHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HeartbeatPermissionsAnalyticsEventTracker extends AnalyticsEventTracker {

    /**
     * The event name and the three property keys below are the exact strings the handler receives.
     */
    private final static String ANDROID_PERMISSIONS_CHECK = "ANDROID_PERMISSIONS_CHECK";
    private final static String ANDROID_PERMISSIONS_CHECK_LOCATION_PROP = "location";
    private final static String ANDROID_PERMISSIONS_CHECK_PHYSICAL_ACTIVITY = "physical_activity";
    private final static String ANDROID_PERMISSIONS_CHECK_BATTERY_OPTIMIZATION_PROP = "battery_optimization";

    public HeartbeatPermissionsAnalyticsEventTracker(IAnalyticsEventHandler analyticsEventHandler) {
        super(analyticsEventHandler);
    }

    public void trackPermissions(String locationPermissionState,
                                 String physicalActivityPermissionState,
                                 String batteryOptimizationPermissionState) {
        // A null state is skipped by the JSONObject map constructor, so that key is missing from
        // the event rather than set to null.
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put(ANDROID_PERMISSIONS_CHECK_LOCATION_PROP, locationPermissionState);
        stringMap.put(ANDROID_PERMISSIONS_CHECK_PHYSICAL_ACTIVITY, physicalActivityPermissionState);
        stringMap.put(ANDROID_PERMISSIONS_CHECK_BATTERY_OPTIMIZATION_PROP, batteryOptimizationPermissionState);
        track(ANDROID_PERMISSIONS_CHECK, new JSONObject(stringMap));
    }
}
