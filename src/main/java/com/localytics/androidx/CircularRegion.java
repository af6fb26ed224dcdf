package com.localytics.androidx;

/**
 * A geofence as the app sees it: where it is and how far it reaches.
 */
public class CircularRegion {
    private final String uniqueId;
    private final double latitude;
    private final double longitude;
    private final int radius;

    CircularRegion(String uniqueId, double latitude, double longitude, int radius) {
        this.uniqueId = uniqueId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getRadius() {
        return radius;
    }
}
