/*
 * Records which location provider is enabled whenever this receiver fires, checking
 * LocationManager instead of reading the intent.
 */
package com.mirefen.roottriptracking.receivers.deviceinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;

import com.mirefen.roottriptracking.RootTripTracking;
import com.mirefen.roottriptracking.analytics.deviceinfo.DeviceInfoAnalyticsEventTracker;

public class ProviderBroadcastReceiver extends BroadcastReceiver {
    /**
     * Labels for the three providers; the fallback label "Other" is a local literal with different
     * casing.
     */
    private final String GPS = "GPS";
    private final String NETWORK = "NETWORK";
    private final String PASSIVE = "PASSIVE";

    @Override
    public void onReceive(Context context, Intent intent) {
        DeviceInfoAnalyticsEventTracker eventTracker = new DeviceInfoAnalyticsEventTracker(RootTripTracking.getInstance().getAnalyticsEventHandler());
        // Stays "Other" below API 23, when no LocationManager is available, or when no provider is
        // enabled.
        String activeProvider = "Other";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LocationManager locationManager = context.getSystemService(LocationManager.class);

            if (locationManager != null) {
                // Providers are checked in the order GPS, network, passive, and only the first
                // enabled one is reported; with GPS and network both on, the result is GPS.
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    activeProvider = GPS;
                } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    activeProvider = NETWORK;
                } else if (locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)){
                    activeProvider = PASSIVE;
                }
            }
        }

        eventTracker.trackProviderChange(activeProvider);
    }
}
