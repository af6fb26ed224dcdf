/*
 * Splits trips by whether they have a location and gives each kind its own directory under
 * root_trip_tracker/trips in the app's internal files directory, e.g.
 * files/root_trip_tracker/trips/full.
 */
package com.mirefen.roottriptracking.utility.tripdescriptor;

import android.content.Context;

import com.mirefen.roottriptracking.models.Trip;

import java.io.File;

public enum TripType {
    FULL("full"),
    LOCATIONLESS("locationless");

    private final static String BASE_DIR = "root_trip_tracker/trips";

    private final String tripTypeDirectory;

    TripType(String tripTypeDirectory) {
        this.tripTypeDirectory = tripTypeDirectory;
    }

    public static TripType fromTrip(Trip trip) {
        return trip.hasLocation() ? TripType.FULL : TripType.LOCATIONLESS;
    }

    public File getDirectory(Context context) {
        File baseDir = new File(context.getFilesDir(), BASE_DIR);
        return new File(baseDir, tripTypeDirectory);
    }
}
