package com.pelvera.internal;

import android.location.Location;

/**
 * A region counts only near a place: within radius meters of the point.
 */
class ProximityCondition {
    public double latitude;
    public double longitude;
    public double radius;

    boolean isSatisfiedByLocation(Location location) {
        if (location == null) {
            return false;
        }
        float[] distance = new float[1];
        Location.distanceBetween(location.getLatitude(), location.getLongitude(), latitude, longitude, distance);
        return distance[0] <= radius;
    }
}
