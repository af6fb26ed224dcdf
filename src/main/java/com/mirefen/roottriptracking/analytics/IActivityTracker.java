/*
 * Receives each detected activity so that an implementation can record it.
 */
package com.mirefen.roottriptracking.analytics;

import com.mirefen.roottriptracking.sensorintegration.IDetectedActivity;

public interface IActivityTracker {
    void trackActivity(IDetectedActivity activity);
}
