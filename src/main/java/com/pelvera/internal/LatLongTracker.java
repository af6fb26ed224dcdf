/*
 * Wraps the platform LocationManager and uses only the network provider. start takes its Context
 * from XoneService.getInstance() and checks for fine or coarse permission. It seeds mLastLocation
 * with the last known fix, then registers mUpdates on the main looper. That listener receives
 * fixes at most once a minute and only after a move of mSmallestDisplacement meters. Each fix
 * updates mLastLocation and goes to the listener. requestLocationUpdate asks for one fix through
 * its own listener, which also updates mLastLocation. setSmallestDisplacement takes effect at the
 * next start, and requestLocationUpdate does nothing until start has set mLocationManager.
 */
package com.pelvera.internal;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.pelvera.internal.utilities.DebugLog;

/**
 * Follows the device's position through the platform's location service: significant moves go to the
 * listener; single fixes can be asked for.
 */
class LatLongTracker {
    private static final String TAG = "LatLongTracker";
    /**
     * Minimum time between updates: 60000 ms, which is one minute.
     */
    private static final long MIN_TIME_MILLISECONDS = 60000;

    interface LatLongTrackerListener {
        void locationUpdated(Location mostRecentLocation);
    }

    private LatLongTrackerListener mListener;
    /**
     * Passed as the minimum distance to requestLocationUpdates. It is 0 until set, so updates then
     * depend on time alone.
     */
    private float mSmallestDisplacement;
    private Location mLastLocation;
    private LocationManager mLocationManager;
    private final LocationListener mUpdates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            mLastLocation = location;
            if (mListener != null) mListener.locationUpdated(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) { }

        @Override
        public void onProviderEnabled(String provider) { }

        @Override
        public void onProviderDisabled(String provider) { }
    };

    void setListener(LatLongTrackerListener listener) {
        mListener = listener;
    }

    void setSmallestDisplacement(float meters) {
        mSmallestDisplacement = meters;
    }

    private boolean permitted(Context context) {
        // Either permission is enough, because only the network provider is used.
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** Starts following moves; onStarted runs once following has begun. */
    void start(Runnable onStarted) {
        Context context = XoneService.getInstance();
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Without a location service or permission, start returns without running onStarted, so
        // onStarted also signals that following has begun.
        if (mLocationManager == null || !permitted(context)) {
            DebugLog.i(TAG, "No location access");
            return;
        }
        try {
            // This can be null when no fix is cached; getLastLocation then returns null until the
            // first update arrives.
            mLastLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_MILLISECONDS,
                    mSmallestDisplacement, mUpdates, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            // A SecurityException or IllegalArgumentException from the provider calls also ends
            // start without running onStarted.
            DebugLog.w(TAG, "Cannot follow location", e);
            return;
        }
        if (onStarted != null) onStarted.run();
    }

    void stop() {
        if (mLocationManager != null) {
            // Removes only mUpdates. mLocationManager stays set, so requestLocationUpdate can
            // still ask for single fixes after stop.
            mLocationManager.removeUpdates(mUpdates);
        }
    }

    Location getLastLocation() {
        return mLastLocation;
    }

    /** Asks for one fix; provider and criteria default to the network provider. */
    void requestLocationUpdate(final LatLongTrackerListener listener, String provider, Looper looper) {
        // Before start has run, no fix is requested and the listener is never called.
        if (mLocationManager == null) return;
        try {
            // A null provider means the network provider, and a null looper means the main looper,
            // on which the listener then runs.
            mLocationManager.requestSingleUpdate(provider == null ? LocationManager.NETWORK_PROVIDER : provider, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    mLastLocation = location;
                    listener.locationUpdated(location);
                }

                @Override
                public void onStatusChanged(String p, int status, Bundle extras) { }

                @Override
                public void onProviderEnabled(String p) { }

                @Override
                public void onProviderDisabled(String p) { }
            }, looper == null ? Looper.getMainLooper() : looper);
        } catch (SecurityException | IllegalArgumentException e) {
            DebugLog.w(TAG, "Cannot get a location fix", e);
        }
    }
}
