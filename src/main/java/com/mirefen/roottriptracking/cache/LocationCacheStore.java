/*
 * Keeps the last trip location's latitude and longitude in a private preferences file as decimal
 * strings. setLastTripLocation writes both, and each getter reads one coordinate back as a Double,
 * or null when it was never set.
 */
package com.mirefen.roottriptracking.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class LocationCacheStore {
    private static final String PREFERENCES_NAME = "LocationCacheStore";

    private static final String LAST_TRIP_LOCATION_LATITUDE = "LAST_TRIP_LOCATION_LATITUDE";
    private static final String LAST_TRIP_LOCATION_LONGITUDE = "LAST_TRIP_LOCATION_LONGITUDE";

    private final SharedPreferences preferences;

    public LocationCacheStore (Context context) {
        preferences = context.getSharedPreferences(
            PREFERENCES_NAME,
            Context.MODE_PRIVATE);
    }

    public Double getLastTripLocationLatitude() {
        String latitude = preferences.getString(LAST_TRIP_LOCATION_LATITUDE,null);
        if (latitude == null) {
            return null;
        }
        // Values written by setLastTripLocation parse back to the same double, since
        // String.valueOf and parseDouble round-trip exactly.
        return Double.parseDouble(latitude);

    }

    public Double getLastTripLocationLongitude() {
        String longitude = preferences.getString(LAST_TRIP_LOCATION_LONGITUDE,null);
        if (longitude == null) {
            return null;
        }
        return Double.parseDouble(longitude);
    }

    public void setLastTripLocation(double latitude, double longitude) {
        // Each coordinate goes in its own edit and apply, so the two writes are separate
        // asynchronous commits.
        preferences.edit().putString(LAST_TRIP_LOCATION_LATITUDE,String.valueOf(latitude)).apply();
        preferences.edit().putString(LAST_TRIP_LOCATION_LONGITUDE,String.valueOf(longitude)).apply();
    }
}
