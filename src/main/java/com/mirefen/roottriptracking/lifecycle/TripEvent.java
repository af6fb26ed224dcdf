/*
 * Lifecycle event that adds the TripInformation of the trip it concerns, set once at construction
 * and not checked for null.
 */
package com.mirefen.roottriptracking.lifecycle;

import com.mirefen.roottriptracking.lifecycle.models.TripInformation;

public class TripEvent extends LifecycleEvent {

    private TripInformation trip;

    public TripEvent(Name name, TripInformation trip) {
        super(name);
        this.trip = trip;
    }

    public TripInformation getTrip() {
        return trip;
    }
}
