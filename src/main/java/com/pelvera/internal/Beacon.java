/*
 * Identifies a beacon by UUID, major and minor. Equality and hashing both go through the
 * identifier text and ignore letter case.
 */
package com.pelvera.internal;

/**
 * An iBeacon: its proximity UUID, major and minor.
 */
class Beacon {
    public String proximityUUID;
    public int major;
    public int minor;

    Beacon() {
    }

    Beacon(String proximityUUID, int major, int minor) {
        this.proximityUUID = proximityUUID.toUpperCase(java.util.Locale.US);
        this.major = major;
        this.minor = minor;
    }

    public String getIdentifier() {
        // For example, UUID "ABC" with major 1 and minor 2 gives "ABC:1:2".
        return proximityUUID + ":" + major + ":" + minor;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Beacon && ((Beacon) o).getIdentifier().equalsIgnoreCase(getIdentifier());
    }

    @Override
    public int hashCode() {
        // Uppercasing before hashing keeps equal hashes for beacons that equals matches despite
        // case, such as ones filled in after the empty constructor.
        return getIdentifier().toUpperCase(java.util.Locale.US).hashCode();
    }

    @Override
    public String toString() {
        return getIdentifier();
    }
}
