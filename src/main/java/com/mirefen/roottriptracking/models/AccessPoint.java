/*
 * Immutable value holding an SSID, a capabilities string and a timestamp, compared and hashed by
 * all three fields so that repeated sightings can be matched in sets and maps.
 */
package com.mirefen.roottriptracking.models;

public class AccessPoint {

    private final String SSID;

    private final String capabilities;

    private final long timestamp;

    public AccessPoint(
            String SSID,
            String capabilities,
            long timestamp
    ) {
        this.SSID = SSID;
        this.capabilities = capabilities;
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (null == o || getClass() != o.getClass()) return false;
        AccessPoint AccessPoint = (AccessPoint) o;
        // Both objects' SSID and capabilities must be non-null, because equals is called on this
        // object's values without a null check.
        return this.getSSID().equals(AccessPoint.getSSID())
                && this.getCapabilities().equals(AccessPoint.getCapabilities())
                && this.getTimestamp() == AccessPoint.getTimestamp();
    }

    public String getCapabilities() {
        return capabilities;
    }

    public String getSSID() {
        return SSID;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int hashCode() {
        // Starts at 155, adds the SSID hash, then folds in capabilities and the timestamp with
        // multiplier 31. The long timestamp is first widened to float, and that float's bits feed
        // the hash. Equal timestamps always give equal bits, so the hash stays consistent with
        // equals.
        int hash = 155;
        hash = hash + SSID.hashCode();
        hash = hash * 31 + capabilities.hashCode();
        hash = hash * 31 + (int) Float.floatToIntBits(timestamp);
        return hash;

    }

}
