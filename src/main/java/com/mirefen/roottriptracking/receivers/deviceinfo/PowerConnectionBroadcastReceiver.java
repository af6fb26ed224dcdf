/*
 * Records power connection changes taken from the broadcast action.
 */
package com.mirefen.roottriptracking.receivers.deviceinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mirefen.roottriptracking.RootTripTracking;
import com.mirefen.roottriptracking.analytics.deviceinfo.DeviceInfoAnalyticsEventTracker;

public class PowerConnectionBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        DeviceInfoAnalyticsEventTracker eventTracker = new DeviceInfoAnalyticsEventTracker(RootTripTracking.getInstance().getAnalyticsEventHandler());
        String action = intent.getAction();

        // Broadcasts without an action record nothing.
        if (action == null) {
            return;
        }

        // Only the exact connected action string counts as true; every other non-null action,
        // including power disconnected, is reported as false.
        eventTracker.trackPowerConnection(action.equals("android.intent.action.ACTION_POWER_CONNECTED"));
    }
}
