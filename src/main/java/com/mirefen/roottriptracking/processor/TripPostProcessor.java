/*
 * Derives distance figures for a finished trip from its sorted, scrubbed locations, then caches
 * where the trip ended for use by the next one. processTrip stores a start-to-end figure and a
 * total in miles, and writes a step delta onto each location. It also measures the gap from the
 * first location to the previous trip's cached end point. It overwrites that cached point
 * afterwards, so the gap must be computed first or it would be measured against this trip's own
 * end.
 */
package com.mirefen.roottriptracking.processor;

import android.content.Context;

import com.mirefen.roottriptracking.cache.LocationCacheStore;
import com.mirefen.roottriptracking.models.Location;
import com.mirefen.roottriptracking.models.Trip;

import java.util.List;

public class TripPostProcessor {
    /**
     * Returns null for fewer than two locations; otherwise the straight distance from the first
     * location to the last, ignoring the path between them.
     */
    public static Float calculateAtbfDistance(List<Location> locations) {
        if (locations.size() < 2) {
            return null;
        }

        Location firstLocation = locations.get(0);
        Location lastLocation = locations.get(locations.size() - 1);

        return firstLocation.distanceTo(lastLocation.getLatitude(), lastLocation.getLongitude());
    }

    /**
     * Walks adjacent pairs, so n locations give n-1 deltas and the first location's delta is left
     * unset; the list order therefore decides every delta.
     */
    public static float calculateDistanceDeltasAndReturnTotalDistanceInMiles(List<Location> locations) {
        if (locations.size() < 2) {
            return 0;
        }

        float totalDistanceInMeters = 0;
        Location previousLocation = locations.get(0);

        for (Location currentLocation : locations.subList(1, locations.size())) {
            Float deltaDistance = currentLocation.distanceTo(previousLocation.getLatitude(), previousLocation.getLongitude());
            totalDistanceInMeters += deltaDistance;
            currentLocation.setDistanceDeltaMeters(deltaDistance);
            previousLocation = currentLocation;
        }

        // Example: 1609.34 meters times 0.000621371 gives about 1.0 mile.
        return totalDistanceInMeters * 0.000621371F; // meters to miles
    }

    public static Float calculateMissingDistance(Location furthestRecentLocation, Double earliestPrecedingTripLatitude, Double earliestPrecedingTripLongitude) {
        // Returns null when either cached coordinate is null.
        if (earliestPrecedingTripLatitude == null || earliestPrecedingTripLongitude == null) {
            return null;
        }

        return furthestRecentLocation.distanceTo(earliestPrecedingTripLatitude, earliestPrecedingTripLongitude);
    }

    public static void processTrip(Context context, Trip trip) {
        List<Location> orderedLocations = trip.getSortedAndScrubbedLocations();
        trip.setAtbfDistanceMeters(calculateAtbfDistance(orderedLocations));
        trip.setTripDistance(calculateDistanceDeltasAndReturnTotalDistanceInMiles(orderedLocations));

        LocationCacheStore locationCacheStore = new LocationCacheStore(context);
        // Takes the first location of the sorted list; an empty list leaves the missing distance
        // unset.
        Location furthestLocation = orderedLocations.size() > 0 ? orderedLocations.get(0) : null;

        if (furthestLocation != null) {
            trip.setMissingDistanceMeters(calculateMissingDistance(furthestLocation,
                locationCacheStore.getLastTripLocationLatitude(), locationCacheStore.getLastTripLocationLongitude()));
        }

        saveLastLocation(locationCacheStore, orderedLocations);
    }

    public static void saveLastLocation(LocationCacheStore locationCacheStore, List<Location> orderedLocations) {
        // A trip with fewer than two locations keeps the previously cached end point in place.
        if (orderedLocations.size() < 2) {
            return;
        }

        Location lastLocation = orderedLocations.get(orderedLocations.size() - 1);

        locationCacheStore.setLastTripLocation(lastLocation.getLatitude(), lastLocation.getLongitude());
    }
}
