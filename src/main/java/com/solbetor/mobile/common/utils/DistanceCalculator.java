package com.solbetor.mobile.common.utils;

import android.location.Location;

import com.solbetor.mobile.common.entities.responses.v3.WsVenueInfo;

/**
 * Distances from the user to venues.
 */
public final class DistanceCalculator {
    private DistanceCalculator() {
    }

    /** Metres from the location to the venue's coordinates. */
    public static double calculateDistance(Location from, WsVenueInfo venue) {
        float[] result = new float[1];
        Location.distanceBetween(from.getLatitude(), from.getLongitude(), venue.getLatitude(), venue.getLongitude(), result);
        return result[0];
    }

    /** stations: a venue's place under its name, "City, ST". */
    public static String getSubtitle(WsVenueInfo venue) {
        return venue.getCity() + ", " + venue.getState();
    }
}
