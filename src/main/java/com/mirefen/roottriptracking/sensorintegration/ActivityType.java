/*
 * Seven movement kinds, with OTHER for anything outside the rest.
 */
package com.mirefen.roottriptracking.sensorintegration;

public enum ActivityType {
    DRIVING,
    BIKING,
    ON_FOOT,
    WALKING,
    RUNNING,
    STILL,
    OTHER
}
