/*
 * An init task that finishes on the first location fix that carries an accuracy, or at once when
 * location is disabled. Its listener is registered in start, removed when it completes, and
 * removed again in onCleanUp.
 */
package com.solbetor.mobile.main.init;

import android.location.Location;

import com.google.android.gms.location.LocationListener;

import unnamed.AnalyticsDelegate;
import unnamed.LocationProvider;
import unnamed.InitTask;

public class LocationInitTask extends InitTask {
    private LocationProvider locationManager;

    public LocationInitTask(LocationProvider locationManager, AnalyticsDelegate analyticsDelegate) {
        super(false, analyticsDelegate);
        this.locationManager = locationManager;
    }

    /**
     * Completes the task on the first location that has an accuracy and stops listening.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(final Location location) {
            if (location.hasAccuracy()) {
                locationManager.removeLocationListener(locationListener);
                complete();
            } else {
                // A fix without accuracy asks for another location. The listener stays registered,
                // so the task waits for the next update.
                locationManager.requestLocation();
            }
        }
    };

    @Override
    protected void start() {
        // When location is disabled, the task completes without registering a listener.
        if (!locationManager.isLocationEnabled()) {
            complete();
        } else {
            locationManager.addLocationListener(locationListener);
        }
    }

    @Override
    protected void onCleanUp() {
        // Covers the case where the task ends before an accurate fix arrives. After success this
        // repeats a removal already made.
        locationManager.removeLocationListener(locationListener);
    }

    @Override
    protected String getTaskName() {
        return "LocationInitTask";
    }
}
