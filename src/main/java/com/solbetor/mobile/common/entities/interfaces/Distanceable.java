package com.solbetor.mobile.common.entities.interfaces;

import com.solbetor.mobile.common.entities.GPSLocation;
import com.google.android.gms.maps.model.LatLng;

/**
 * Implemented by items that can report their position, distance and place text.
 */
public interface Distanceable {
    /**
     * Get the GPS coordinates of the current object
     *
     * @return LatLng object with object coordinates
     */
    LatLng getLatLng();

    double distanceTo(GPSLocation location);

    String getCityStateText();

    int getCountryId();
}
