/*
 * Event object for the app returning from background, created with one of three resume types.
 */
package com.solbetor.mobile.common.events;

public class ApplicationResumedFromBackgroundEvent {
    public enum Type {
        NONE,
        PARTIAL,
        FULL
    }

    public ApplicationResumedFromBackgroundEvent(Type type) {
    }
}
