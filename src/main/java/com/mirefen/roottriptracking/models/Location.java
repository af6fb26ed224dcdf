/*
 * Gson-serialized location fix that is immutable except for a distance delta attached after
 * construction. Instances come from the constructor or LocationBuilder. accurate() applies a fixed
 * horizontal-accuracy threshold. distanceTo measures to another coordinate through the Android
 * location API. equals and hashCode cover every field except realtimeTimestamp, so two fixes that
 * differ only in that value compare equal.
 */
package com.mirefen.roottriptracking.models;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class Location {

    /**
     * Exposes the JSON keys for latitude and longitude so other code can refer to them. They are
     * used in the annotations below, so both stay in step.
     */
    public static final String SERIALIZED_NAME_LATITUDE = "latitude";
    public static final String SERIALIZED_NAME_LONGITUDE = "longitude";

    @SerializedName("distance_delta_meters")
    private Float distanceDeltaMeters;

    private final float accuracy;

    private final double altitude;

    @SerializedName("sensor_timestamp")
    private final long realtimeTimestamp;

    @SerializedName("altitude_accuracy")
    private final double altitudeAccuracy;

    @SerializedName("heading")
    private final float bearing;

    @SerializedName("valid_heading")
    private final boolean hasBearing;

    @SerializedName(SERIALIZED_NAME_LATITUDE)
    private final double latitude;

    @SerializedName(SERIALIZED_NAME_LONGITUDE)
    private final double longitude;

    private final float speed;

    @SerializedName("valid_speed")
    private final boolean hasSpeed;

    /**
     * Boxed so it can be null when no speed accuracy was supplied, in which case Gson omits
     * speed_accuracy.
     */
    @SerializedName("speed_accuracy")
    private final Float speedAccuracy;

    private final long timestamp;

    /**
     * The parameter order differs from the field order: timestamp comes before realtimeTimestamp,
     * and there is no altitude-accuracy parameter.
     */
    public Location(
            float accuracy,
            double altitude,
            float bearing,
            boolean hasBearing,
            double latitude,
            double longitude,
            float speed,
            boolean hasSpeed,
            Float speedAccuracy,
            long timestamp,
            long realtimeTimestamp
    ) {
        this.accuracy = accuracy;
        this.altitude = altitude;
        this.realtimeTimestamp = realtimeTimestamp;
        // Every instance gets 0 here; no constructor argument reaches this field.
        this.altitudeAccuracy = 0f;
        this.bearing = bearing;
        this.hasBearing = hasBearing;
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
        this.hasSpeed = hasSpeed;
        this.speedAccuracy = speedAccuracy;
        this.timestamp = timestamp;
    }

    /**
     * Strict comparison: an accuracy of 29.9 counts as accurate, and 30.0 or NaN does not.
     */
    public boolean accurate() {
        return accuracy < 30f;
    }

    /**
     * android.location.Location.distanceBetween writes the distance in meters into results[0]. A
     * one-element array asks it for the distance only.
     */
    public float distanceTo(double latitude, double longitude) {
        float[] results = new float[1];
        android.location.Location.distanceBetween(
                this.latitude,
                this.longitude,
                latitude,
                longitude,
                results
        );

        return results[0];
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (null == o || getClass() != o.getClass()) return false;
        Location location = (Location) o;
        // Float.compare and Double.compare make NaN equal to NaN and 0.0 unequal to -0.0. This
        // matches how the boxed values hash in hashCode.
        return Float.compare(location.accuracy, accuracy) == 0
                && Double.compare(location.altitudeAccuracy, altitudeAccuracy) == 0
                && Double.compare(location.altitude, altitude) == 0
                && Float.compare(location.bearing, bearing) == 0
                && hasBearing == location.hasBearing
                && Double.compare(location.latitude, latitude) == 0
                && Double.compare(location.longitude, longitude) == 0
                && Float.compare(location.speed, speed) == 0
                && hasSpeed == location.hasSpeed
                && timestamp == location.timestamp
                && Objects.equals(distanceDeltaMeters, location.distanceDeltaMeters)
                && Objects.equals(speedAccuracy, location.speedAccuracy);
    }

    public float getAccuracy() {
        return accuracy;
    }

    public double getAltitude() {
        return altitude;
    }

    public double getAltitudeAccuracy() {
        return altitudeAccuracy;
    }

    public float getBearing() {
        return bearing;
    }

    public Float getDistanceDeltaMeters() {
        return distanceDeltaMeters;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getRealtimeTimestamp() {
        return realtimeTimestamp;
    }

    public float getSpeed() {
        return speed;
    }

    public Float getSpeedAccuracy() {
        return speedAccuracy;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal locations always produce equal
        // hashes.
        return Objects.hash(
                accuracy,
                altitudeAccuracy,
                altitude,
                bearing,
                hasBearing,
                latitude,
                longitude,
                distanceDeltaMeters,
                speed,
                hasSpeed,
                speedAccuracy,
                timestamp
        );
    }

    public boolean isHasBearing() {
        return hasBearing;
    }

    public boolean isHasSpeed() {
        return hasSpeed;
    }

    public void setDistanceDeltaMeters(Float distanceDeltaMeters) {
        this.distanceDeltaMeters = distanceDeltaMeters;
    }

    @Override
    public String toString() {
        return "Location - [ Accuracy: " + accuracy + ", Latitude: " + latitude
                + ", Longitude: " + longitude + ", Bearing: " + bearing + ", Timestamp: "
                + timestamp + " ]";
    }

}
