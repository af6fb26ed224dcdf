/*
 * Reports whether battery saver is on each time this receiver fires, by querying PowerManager
 * rather than reading the intent.
 */
package com.mirefen.roottriptracking.receivers.deviceinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import com.mirefen.roottriptracking.RootTripTracking;
import com.mirefen.roottriptracking.analytics.deviceinfo.DeviceInfoAnalyticsEventTracker;

public class PowerSaveModeBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        DeviceInfoAnalyticsEventTracker eventTracker = new DeviceInfoAnalyticsEventTracker(RootTripTracking.getInstance().getAnalyticsEventHandler());
        // Context.getSystemService(Class) and isPowerSaveMode are called only from API 23, so
        // older devices record nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        PowerManager powerManager = context.getSystemService(PowerManager.class);

        // A missing PowerManager also ends handling without an event.
        if (powerManager == null) {
            return;
        }

        eventTracker.trackPowerSaveMode(powerManager.isPowerSaveMode());
    }
}
