/*
 * Adds three float axis values to a timed event and includes them in equality and hashing
 * alongside what the parent compares.
 */
package com.mirefen.roottriptracking.models;

import java.util.Objects;

/**
 * A timestamped sensor reading on three axes.
 */
public class ThreeDimensionalEvent extends Event {

    private final float x;
    private final float y;
    private final float z;

    public ThreeDimensionalEvent(float x, float y, float z, long timestamp, long sensorTimestamp) {
        super(timestamp, sensorTimestamp);
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public boolean equals(Object o) {
        // Axes are compared only once the inherited equality holds.
        if (!super.equals(o)) return false;
        ThreeDimensionalEvent that = (ThreeDimensionalEvent) o;
        return x == that.x && y == that.y && z == that.z;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), x, y, z);
    }
}
