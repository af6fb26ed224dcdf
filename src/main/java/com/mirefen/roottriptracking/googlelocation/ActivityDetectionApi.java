/*
 * Selects which activity detection approach ActivityChangeManager installs: periodic recognition
 * or vehicle enter/exit transitions.
 */
package com.mirefen.roottriptracking.googlelocation;

public enum ActivityDetectionApi {
    RECOGNITION,
    TRANSITION
}
