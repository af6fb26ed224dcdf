/*
 * Equality and hash use only the identifier, so sets and maps keep one entry per identifier
 * whatever beacon or condition it carries. An object with a null identifier equals no other
 * object.
 */
package com.pelvera.internal;

/**
 * The region a beacon stands for.
 */
class RegionInfo {
    public String identifier;
    public Beacon beaconRegion;
    public ProximityCondition proximityCondition;

    @Override
    public boolean equals(Object o) {
        return o instanceof RegionInfo && identifier != null && identifier.equals(((RegionInfo) o).identifier);
    }

    @Override
    public int hashCode() {
        return identifier == null ? 0 : identifier.hashCode();
    }

    @Override
    public String toString() {
        return "Region " + identifier + " (" + beaconRegion + ")";
    }
}
