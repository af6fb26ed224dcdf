// Stand-in for the Radar geofencing SDK's entry point (its AAR needs Play services location, not served): only the status.
package io.radar.sdk;

public final class Radar {
    private Radar() {
    }

    public enum RadarStatus {
        SUCCESS, ERROR_PUBLISHABLE_KEY, ERROR_PERMISSIONS, ERROR_LOCATION, ERROR_NETWORK, ERROR_SERVER, ERROR_UNKNOWN
    }
}
