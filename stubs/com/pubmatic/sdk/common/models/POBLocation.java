// Stand-in for PubMatic OpenWrap's POBLocation (not served by any registry): a position and where it came from.
package com.pubmatic.sdk.common.models;

public class POBLocation {
    public enum Source {
        GPS,
        IP_ADDRESS,
        USER
    }

    private final Source source;
    private final double latitude;
    private final double longitude;

    public POBLocation(Source source, double latitude, double longitude) {
        this.source = source;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Source getSource() { return source; }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }
}
