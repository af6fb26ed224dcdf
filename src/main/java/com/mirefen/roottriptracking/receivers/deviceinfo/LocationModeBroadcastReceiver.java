/*
 * Translates the location mode carried in the broadcast into a fixed label and records it as a
 * location mode change event.
 */
package com.mirefen.roottriptracking.receivers.deviceinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.mirefen.roottriptracking.RootTripTracking;
import com.mirefen.roottriptracking.analytics.deviceinfo.DeviceInfoAnalyticsEventTracker;

public class LocationModeBroadcastReceiver extends BroadcastReceiver {
    /**
     * Labels sent to the tracker for the four known Settings.Secure location modes.
     */
    private final String OFF = "OFF";
    private final String SENSORS_ONLY = "SENSORS_ONLY";
    private final String BATTERY_SAVING = "BATTERY_SAVING";
    private final String HIGH_ACCURACY = "HIGH_ACCURACY";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A new tracker is built on every broadcast, wrapping the shared instance's analytics
        // handler.
        DeviceInfoAnalyticsEventTracker eventTracker = new DeviceInfoAnalyticsEventTracker(RootTripTracking.getInstance().getAnalyticsEventHandler());

        // A missing extra yields -1, which matches none of the mode constants (0 to 3). It is
        // reported as OTHER, as is any other value.
        switch (intent.getIntExtra("location_mode", -1)) {
            case Settings.Secure.LOCATION_MODE_OFF:
                eventTracker.trackLocationModeChange(OFF);
                break;
            case Settings.Secure.LOCATION_MODE_SENSORS_ONLY:
                eventTracker.trackLocationModeChange(SENSORS_ONLY);
                break;
            case Settings.Secure.LOCATION_MODE_BATTERY_SAVING:
                eventTracker.trackLocationModeChange(BATTERY_SAVING);
                break;
            case Settings.Secure.LOCATION_MODE_HIGH_ACCURACY:
                eventTracker.trackLocationModeChange(HIGH_ACCURACY);
                break;
            default:
                eventTracker.trackLocationModeChange("OTHER");
        }
    }
}
