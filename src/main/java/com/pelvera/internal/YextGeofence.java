/*
 * Wraps a circular geofence whose request ID encodes all of its parameters. A Geofence received
 * back from the location APIs can therefore be turned back into coordinates, radius, expiry and
 * transition type without other storage. Equality and hashing depend only on that ID.
 */
package com.pelvera.internal;

import com.google.android.gms.location.Geofence;
import com.pelvera.internal.utilities.DebugLog;

class YextGeofence {
    public String identifier;
    public double latitude;
    public double longitude;
    public float radius;
    public long expirationDuration;
    public int transitionType;

    /**
     * -1 is the value Geofence uses for no expiry.
     */
    private static final long EXPIRATION_MILLISECONDS = -1;

    private static final String TAG = "YextGeofence";
    private static final String ID_PREFIX = "YS-GEO";
    private static final String ID_DELIMETER = ",";

    public YextGeofence(Geofence geofence) {
        this(geofence.getRequestId());
    }

    public YextGeofence(double latitude, double longitude, float radius) {
        // Combines the enter and exit flags, so both transitions are reported. For example, (40.5,
        // -73.25, 100f) gives the ID "YS-GEO,40.5,-73.25,100.0,-1,3".
        this(latitude, longitude, radius, EXPIRATION_MILLISECONDS, Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT);
    }

    public YextGeofence(double latitude, double longitude, float radius, long expirationDuration, int transitionType) {
        this(generateGeofenceId(latitude, longitude, radius, expirationDuration, transitionType));
    }

    /**
     * If an ID does not have exactly six comma-separated parts, or has another prefix, every field
     * keeps its default: identifier null and numbers zero. A malformed number throws
     * NumberFormatException.
     */
    public YextGeofence(String requestId) {
        String[] segments = requestId.split(ID_DELIMETER);

        if (segments.length != 6) {
            DebugLog.e(TAG, "Invalid geofence ID");
            return;
        }

        String idPrefix = segments[0];
        if (!idPrefix.equals(ID_PREFIX)) {
            // Not a geofence we care about
            return;
        }


        identifier = requestId;
        latitude = Double.parseDouble(segments[1]);
        longitude = Double.parseDouble(segments[2]);
        radius = Float.parseFloat(segments[3]);
        expirationDuration = Long.parseLong(segments[4]);
        transitionType = Integer.parseInt(segments[5]);
    }

    private static String generateGeofenceId(double latitude, double longitude, float radius, 
                                      long expirationDuration, int transitionType) {
        String[] segments = {
                ID_PREFIX,
                Double.toString(latitude),
                Double.toString(longitude),
                Float.toString(radius),
                Long.toString(expirationDuration),
                Integer.toString(transitionType)
        };

        StringBuilder idBuilder = new StringBuilder();
        // Puts the delimiter only between segments, so the result splits back into exactly six
        // parts.
        for (int i = 0; i < segments.length; i++) {
            idBuilder.append(segments[i]);
            if (i < segments.length - 1) {
                idBuilder.append(ID_DELIMETER);
            }
        }

        return idBuilder.toString();
    }

    public Geofence toGeofence() {
        return new Geofence.Builder()
            .setRequestId(identifier)
            .setTransitionTypes(transitionType)
            .setCircularRegion(latitude, longitude, radius)
            .setExpirationDuration(expirationDuration)
            .build();
    }

    /**
     * Compares only identifiers, so all instances built from unrecognized IDs have a null
     * identifier and are equal to each other.
     */
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof YextGeofence)) {
            return false;
        }
        String otherIdentifier = ((YextGeofence) object).identifier;
        return identifier == null ? otherIdentifier == null : identifier.equals(otherIdentifier);
    }

    public int hashCode() {
        return identifier == null ? 0 : identifier.hashCode();
    }
}
