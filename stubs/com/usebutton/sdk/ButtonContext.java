package com.usebutton.sdk;

import com.usebutton.sdk.context.Location;

/**
 * Stand-in for the Button SDK's (not served) context of an offer: where the offer is wanted and
 * where the user is. Only what the older station map sets.
 */
public class ButtonContext {
    private final Location subjectLocation;
    private Location userLocation;

    private ButtonContext(Location subjectLocation) {
        this.subjectLocation = subjectLocation;
    }

    public static ButtonContext withSubjectLocation(Location location) {
        return new ButtonContext(location);
    }

    public void setUserLocation(Location location) {
        this.userLocation = location;
    }

    public Location getSubjectLocation() {
        return subjectLocation;
    }

    public Location getUserLocation() {
        return userLocation;
    }
}
