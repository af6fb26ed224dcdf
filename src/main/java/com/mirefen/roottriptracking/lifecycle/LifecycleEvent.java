/*
 * Base event that carries only a name from a fixed set of trip, upload and activation states;
 * TripEvent and TripUploadEvent extend it with a payload.
 */
package com.mirefen.roottriptracking.lifecycle;

public class LifecycleEvent {

    public enum Name {
        TRIP_STARTED,
        TRIP_ENDED,
        TRIP_CANCELED,
        TRIP_UPLOAD_STARTED,
        TRIP_UPLOAD_RETRYING,
        TRIP_UPLOAD_SUCCEEDED,
        TRIP_UPLOAD_FAILED,
        TRIP_UPLOAD_FAILED_EXCEPTION,
        ACTIVATION,
        DEACTIVATION
    }

    /**
     * Set only in the constructor and has no setter, though the field is not final.
     */
    private Name name;

    public LifecycleEvent(Name name) {
        this.name = name;
    }

    public Name getName() {
        return this.name;
    }
}
