/*
 * Single no-argument method to request driving updates, taking no Context.
 */
package com.mirefen.roottriptracking.sensorintegration;

public interface IActivityTransitionRequester {
    void requestDrivingUpdates();
}
