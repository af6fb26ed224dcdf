/*
 * Records whether the physical activity permission was granted, as one event with a "granted"
 * property.
 */
package com.mirefen.roottriptracking.analytics.permission;

import com.mirefen.roottriptracking.analytics.AnalyticsEventTracker;
import com.mirefen.roottriptracking.analytics.IAnalyticsEventHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PhysicalActivityPermissionAnalyticsEventTracker extends AnalyticsEventTracker {

    private static final String PHYSICAL_ACTIVITY_PERMISSION = "Physical Activity Permission";

    public PhysicalActivityPermissionAnalyticsEventTracker(IAnalyticsEventHandler analyticsEventHandler) {
        super(analyticsEventHandler);
    }

    public void trackPhysicalActivityPermission(boolean granted) {
        Map<String, String> stringMap = new HashMap<>();
        // Boolean.toString sends the text "true" or "false", matching how the other trackers send
        // booleans.
        stringMap.put("granted", Boolean.toString(granted));
        track(PHYSICAL_ACTIVITY_PERMISSION, new JSONObject(stringMap));
    }
}
