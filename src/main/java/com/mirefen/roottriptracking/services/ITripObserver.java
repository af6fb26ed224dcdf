/*
 * Callback interface told when a trip starts, is canceled or completes.
 */
package com.mirefen.roottriptracking.services;

import com.mirefen.roottriptracking.models.Trip;

public interface ITripObserver {
    void onTripStarted(Trip trip);
    void onTripCanceled(Trip trip);
    void onTripCompleted(Trip trip);
}
