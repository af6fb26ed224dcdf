/*
 * Single-method callback that receives each LifecycleEvent, including its TripEvent and
 * TripUploadEvent subclasses.
 */
package com.mirefen.roottriptracking.lifecycle;

public interface ITripTrackerLifecycleHandler {
    void onEvent(LifecycleEvent event);
}
