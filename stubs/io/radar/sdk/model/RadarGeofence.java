// Stand-in for the Radar SDK's geofence: its id and external id.
package io.radar.sdk.model;

public final class RadarGeofence {
    private final String id;
    private final String externalId;

    public RadarGeofence(String id, String externalId) {
        this.id = id;
        this.externalId = externalId;
    }

    public String get_id() {
        return id;
    }

    public String getExternalId() {
        return externalId;
    }
}
