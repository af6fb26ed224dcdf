/*
 * Callback receiving each location as models.Location, not android.location.Location.
 */
package com.mirefen.roottriptracking.sensorintegration;

import com.mirefen.roottriptracking.models.Location;

public interface ILocationListener {
    void receiveLocation(Location location);
}
