/*
 * Reports whether the device is in idle (Doze) mode each time this receiver fires, by asking
 * PowerManager rather than reading the intent.
 */
package com.mirefen.roottriptracking.receivers.deviceinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import com.mirefen.roottriptracking.RootTripTracking;
import com.mirefen.roottriptracking.analytics.deviceinfo.DeviceInfoAnalyticsEventTracker;

public class DeviceIdleModeBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        DeviceInfoAnalyticsEventTracker eventTracker = new DeviceInfoAnalyticsEventTracker(RootTripTracking.getInstance().getAnalyticsEventHandler());
        // Context.getSystemService(Class) and isDeviceIdleMode need API 23, so older devices
        // record nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        PowerManager powerManager = context.getSystemService(PowerManager.class);

        // Without a PowerManager no event is tracked.
        if (powerManager == null) {
            return;
        }

        eventTracker.trackIdleMode(powerManager.isDeviceIdleMode());
    }
}
