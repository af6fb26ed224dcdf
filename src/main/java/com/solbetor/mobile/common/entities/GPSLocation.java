package com.solbetor.mobile.common.entities;

import android.location.Location;

/**
 * A device location fix; callers build one from a latitude and longitude or from a platform Location.
 */
public class GPSLocation extends Location {

    public GPSLocation(double latitude, double longitude) {
        super("gps");
        setLatitude(latitude);
        setLongitude(longitude);
    }

    public GPSLocation(Location location) {
        super(location);
    }

    /** The fix as a map position (the nearby offers' map centres on it). */
    public com.google.android.gms.maps.model.LatLng toLatLng() {
        return new com.google.android.gms.maps.model.LatLng(getLatitude(), getLongitude());
    }
}
