/*
 * Reports the location permission state inside the event name itself instead of as a property, by
 * appending the state's enum constant name to a fixed prefix.
 */
package com.mirefen.roottriptracking.analytics.permission;

import android.content.Context;

import com.mirefen.roottriptracking.analytics.AnalyticsEventTracker;
import com.mirefen.roottriptracking.analytics.IAnalyticsEventHandler;
import com.mirefen.roottriptracking.utility.permission.LocationPermissionHelper;

public class LocationPermissionAnalyticsEventTracker extends AnalyticsEventTracker {
    private final static String LOCATION_PERMISSION_EVENT_PREFIX = "ANDROID_LOCATION_AUTHORIZATION_STATUS_";

    public LocationPermissionAnalyticsEventTracker(IAnalyticsEventHandler analyticsEventHandler) {
        super(analyticsEventHandler);
    }

    public void trackLocationPermission(Context context) {
        // Every permission state becomes its own event name with no properties, so adding an enum
        // constant to the helper adds a new event name.
        this.track(LOCATION_PERMISSION_EVENT_PREFIX +
                LocationPermissionHelper.getPermissionState(context).name());
    }
}
