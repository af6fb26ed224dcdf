/*
 * Callback given an IDetectedActivity, whose isDriving carries the driving decision.
 */
package com.mirefen.roottriptracking.sensorintegration;

public interface IDrivingStateListener {
    void receiveDrivingState(IDetectedActivity activity);
}
