package com.localytics.androidx;

import android.location.Location;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Callbacks for location and geofence changes. Only the list and event parameters are marked
 * non-null.
 */
public interface LocationRegionListener
{
    void onLocationChanged(Location location);

    void onRegionEvent(@NonNull List<Region> regions, @NonNull Region.Event event);

    void onGeofencesChanged(@NonNull List<CircularRegion> oldGeofences, @NonNull List<CircularRegion> newGeofences);
}
