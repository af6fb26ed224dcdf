/*
 * Fluent builder that gathers fix values through chained setters and turns them into a Location
 * with createLocation. Unset primitive fields stay at 0 or false, and speedAccuracy stays null.
 * Each createLocation call copies the current values into a new Location, so the builder can be
 * changed and reused afterwards.
 */
package com.mirefen.roottriptracking.models;

public class LocationBuilder {

    private float accuracy;

    private double altitude;

    private float bearing;

    private boolean hasBearing;

    private boolean hasSpeed;

    private double latitude;

    private double longitude;

    private long realtimeTimestamp;

    private float speed;

    /**
     * Boxed, so it remains null unless setSpeedAccuracy is called, giving a Location without a
     * speed accuracy.
     */
    private Float speedAccuracy;

    private long timestamp;

    public Location createLocation() {
        return new Location(
                accuracy,
                altitude,
                bearing,
                hasBearing,
                latitude,
                longitude,
                speed,
                hasSpeed,
                speedAccuracy,
                timestamp,
                realtimeTimestamp
        );
    }

    public LocationBuilder setAccuracy(final float accuracy) {
        this.accuracy = accuracy;
        return this;
    }

    public LocationBuilder setAltitude(final double altitude) {
        this.altitude = altitude;
        return this;
    }

    public LocationBuilder setBearing(final float bearing) {
        this.bearing = bearing;
        return this;
    }

    public LocationBuilder setHasBearing(final boolean hasBearing) {
        this.hasBearing = hasBearing;
        return this;
    }

    public LocationBuilder setHasSpeed(final boolean hasSpeed) {
        this.hasSpeed = hasSpeed;
        return this;
    }

    public LocationBuilder setLatitude(final double latitude) {
        this.latitude = latitude;
        return this;
    }

    public LocationBuilder setLongitude(final double longitude) {
        this.longitude = longitude;
        return this;
    }

    public LocationBuilder setRealtimeNanosecondTimestamp(final long realtimeNanosecondTimestamp) {
        // Converts nanoseconds to milliseconds with integer division, which truncates:
        // 5_123_456_789 ns becomes 5123 ms.
        this.realtimeTimestamp = realtimeNanosecondTimestamp / 1_000_000L;
        return this;
    }

    public LocationBuilder setSpeed(final float speed) {
        this.speed = speed;
        return this;
    }

    public LocationBuilder setSpeedAccuracy(final float speedAccuracy) {
        // The float argument is autoboxed, so after this call speedAccuracy is never null.
        this.speedAccuracy = speedAccuracy;
        return this;
    }

    public LocationBuilder setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

}
