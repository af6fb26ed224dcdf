package com.solbetor.mobile.common.managers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.solbetor.mobile.common.entities.GPSLocation;
import com.solbetor.mobile.common.interfaces.LocationListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app's location source: the platform's location providers, the last fix kept, listeners told of
 * each new fix. Before any fix the last location is the sentinel DEFAULT_LOCATION.
 */
@Singleton
public class LocationManager2 implements android.location.LocationListener {
    public static final GPSLocation UNAVAILABLE_LOCATION = new GPSLocation(0, 0);
    public static final GPSLocation DEFAULT_LOCATION = UNAVAILABLE_LOCATION;
    public static final GPSLocation NO_LOCATION = UNAVAILABLE_LOCATION;
    public static final int STATE_UNKNOWN = 0;
    public static final int STATE_ENABLED = 1;
    public static final int STATE_DISABLED = 2;

    private final Context context;
    private final List<LocationListener> listeners = new CopyOnWriteArrayList<>();
    private GPSLocation lastLocation;
    private unnamed.LocationConnectionHolder.ConnectionFailedListener connectionFailedListener;

    @Inject
    public LocationManager2(Context context) {
        this.context = context.getApplicationContext();
    }

    private LocationManager system() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean hasLocationPermission() {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** garage (station picker): asks for the location permissions; the answer comes to the activity under the request code. */
    public void requestPermission(android.app.Activity activity, int requestCode) {
        androidx.core.app.ActivityCompat.requestPermissions(activity, unnamed.LocationPermissions.PERMISSIONS, requestCode);
    }

    /** Win tab: opens the system's location settings; coming back is the activity's result under the request code. */
    public void requestEnableLocation(android.app.Activity activity, int requestCode) {
        activity.startActivityForResult(new android.content.Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
    }

    /** Whether a location provider (GPS or network) is switched on. */
    public boolean isLocationServicesEnabled() {
        LocationManager manager = system();
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** Location can be used: permission granted and a provider on. */
    public boolean isLocationEnabled() {
        return hasLocationPermission() && isLocationServicesEnabled();
    }

    public boolean isEnabled() {
        return isLocationEnabled();
    }

    /** A location to search around: location enabled and a fix had. */
    public boolean isLocationAvailable() {
        return isLocationEnabled() && hasCoordinatesCache();
    }

    public int getLocationState() {
        if (!hasLocationPermission()) return STATE_UNKNOWN;
        return isLocationServicesEnabled() ? STATE_ENABLED : STATE_DISABLED;
    }

    /** A fix has been had (kept, or the providers' last known one). */
    public boolean hasCoordinatesCache() {
        return getLastLocation() != DEFAULT_LOCATION;
    }

    /** The newest fix known, or DEFAULT_LOCATION. */
    @SuppressLint("MissingPermission")
    public GPSLocation getLastLocation() {
        if (lastLocation == null && hasLocationPermission() && system() != null) {
            Location best = null;
            for (String provider : system().getProviders(true)) {
                Location known = system().getLastKnownLocation(provider);
                if (known != null && (best == null || known.getTime() > best.getTime())) best = known;
            }
            if (best != null) lastLocation = new GPSLocation(best);
        }
        return lastLocation == null ? DEFAULT_LOCATION : lastLocation;
    }

    public GPSLocation getLocation() {
        return getLastLocation();
    }

    /** Starts updates whenever a listener is added with location enabled; the listener is told of the fixes that follow. */
    @SuppressLint("MissingPermission")
    public void addLocationListener(LocationListener listener) {
        listeners.add(listener);
        if (isLocationEnabled()) {
            try {
                for (String provider : system().getProviders(true)) {
                    system().requestLocationUpdates(provider, 5000L, 0f, this, Looper.getMainLooper());
                }
            } catch (RuntimeException refused) {
                if (connectionFailedListener != null) connectionFailedListener.onConnectionFailed();
            }
        }
    }

    /** Parking search: told when the platform refuses location updates. */
    public void setConnectionFailedListener(unnamed.LocationConnectionHolder.ConnectionFailedListener listener) {
        connectionFailedListener = listener;
    }

    public void removeLocationListener(LocationListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty() && system() != null) system().removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = new GPSLocation(location);
        for (LocationListener listener : listeners) listener.onLocationUpdate(lastLocation);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
