package com.pelvera;

/**
 * A place the user is at, as the app sees it.
 */
public interface LocationContext {
    String getIdentifier();

    String getLocationName();

    /** Whether the user closed this place's tip. */
    boolean getDismissedByUser();
}
