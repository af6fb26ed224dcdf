/*
 * Three-way driving status; AwarenessActivity treats only DRIVING as driving.
 */
package com.mirefen.roottriptracking.sensorintegration;

public enum DrivingState {
    DRIVING,
    NOT_DRIVING,
    UNKNOWN
}
