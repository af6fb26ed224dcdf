// Stand-in for the Google Maps v1 add-on's MyLocationOverlay: while enabled it listens to the platform's
// location providers and keeps the last fix (else their last known one); no compass.
package com.google.android.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

public class MyLocationOverlay extends Overlay implements LocationListener {
    private final Context context;
    private boolean enabled;
    private Location fix;

    /**
     * The map view is not kept and nothing is drawn, whereas the add-on draws the user's location
     * on that map.
     */
    public MyLocationOverlay(Context context, MapView mapView) {
        this.context = context;
    }

    public boolean enableMyLocation() {
        enabled = true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : manager.getProviders(true)) {
                manager.requestLocationUpdates(provider, 0, 0, this);
            }
        } catch (SecurityException e) {
            return false;
        }
        return true;
    }

    public void disableMyLocation() {
        enabled = false;
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        fix = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, android.os.Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    /**
     * Always false, with no compass reading, whereas the add-on turns the compass on and reports
     * whether it could.
     */
    public boolean enableCompass() {
        return false;
    }

    public void disableCompass() {
    }

    public Location getLastFix() {
        if (!enabled) {
            return null;
        }
        if (fix != null) {
            return fix;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
        } catch (SecurityException e) {
            // no permission: no fix
        }
        return null;
    }

    public GeoPoint getMyLocation() {
        Location fix = getLastFix();
        return fix == null ? null : new GeoPoint((int) (fix.getLatitude() * 1E6), (int) (fix.getLongitude() * 1E6));
    }
}
