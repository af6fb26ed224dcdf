// Stand-in for the Radar SDK's event: its type, geofence and confidence.
package io.radar.sdk.model;

public final class RadarEvent {
    /**
     * Radar's SDK has many more event types, such as places and trips; this stub has only the two
     * geofence ones and UNKNOWN.
     */
    public enum RadarEventType { UNKNOWN, USER_ENTERED_GEOFENCE, USER_EXITED_GEOFENCE }

    public enum RadarEventConfidence { NONE, LOW, MEDIUM, HIGH }

    private final RadarEventType type;
    private final RadarGeofence geofence;
    private final RadarEventConfidence confidence;

    public RadarEvent(RadarEventType type, RadarGeofence geofence, RadarEventConfidence confidence) {
        this.type = type;
        this.geofence = geofence;
        this.confidence = confidence;
    }

    public RadarEventType getType() {
        return type;
    }

    public RadarGeofence getGeofence() {
        return geofence;
    }

    public RadarEventConfidence getConfidence() {
        return confidence;
    }
}
