/*
 * Records significant battery and power events by mapping three broadcast actions to labels: low
 * battery, battery okay and device shutdown.
 */
package com.mirefen.roottriptracking.receivers.deviceinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mirefen.roottriptracking.RootTripTracking;
import com.mirefen.roottriptracking.analytics.deviceinfo.DeviceInfoAnalyticsEventTracker;

public class SignificantBatteryChangeBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        DeviceInfoAnalyticsEventTracker eventTracker = new DeviceInfoAnalyticsEventTracker(RootTripTracking.getInstance().getAnalyticsEventHandler());
        String action = intent.getAction();

        // Broadcasts without an action record nothing.
        if (action == null) {
            return;
        }

        else if (action.equals(Intent.ACTION_BATTERY_LOW)) {
            eventTracker.trackSignificantBatteryChange("BATTERY_LOW");
        }

        else if (action.equals(Intent.ACTION_BATTERY_OKAY)) {
            eventTracker.trackSignificantBatteryChange("BATTERY_OKAY");
        }

        else if (action.equals(Intent.ACTION_SHUTDOWN)) {
            // Shutdown is reported through the same battery-change event as the two battery
            // levels; an action matching none of the three branches records nothing.
            eventTracker.trackSignificantBatteryChange("SHUTDOWN");
        }
    }
}
