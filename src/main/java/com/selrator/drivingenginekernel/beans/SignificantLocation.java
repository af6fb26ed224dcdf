/*
 * Holds one GPS fix in two forms: the gpsTime and gpsPosition strings plus speed, accuracy,
 * altitude and bearing go into JSON under Gson keys, while the numeric time, latitude and
 * longitude are transient and stay in memory. The two forms are set independently, so callers must
 * fill both when both are needed.
 */
package com.selrator.drivingenginekernel.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Data bean which stores information related to location details.
 */
public class SignificantLocation {

    @SerializedName("gpsTime")
    protected String timeStamp;

    protected transient long time;

    @SerializedName("gpsPosition")
    protected String location;

    /**
     * Setting latitude or longitude leaves the location string unchanged, and the reverse also
     * holds; nothing keeps them consistent.
     */
    protected transient double latitude;

    protected transient double longitude;

    @SerializedName("gpsSpeed")
    protected float speed;
    /**
     * The gpsAccuracy key still binds to the accuracy field below; the blank line does not detach
     * the annotation.
     */
    @SerializedName("gpsAccuracy")

    protected float accuracy;

    @SerializedName("gpsAltitude")
    protected double altitude;

    @SerializedName("gpsBearing")
    protected double bearing;

    public float getAccuracy() {
        return accuracy;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setBearing(double bearing) {
        this.bearing = bearing;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public double getBearing() {
        return bearing;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getSpeed() {
        return speed;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        // Prints the transient fields too, so logged time and coordinates may show values absent
        // from the serialized JSON.
        return "DEKSignificantLocation{" +
                "timeStamp='" + timeStamp + '\'' +
                ", time=" + time +
                ", location='" + location + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", speed=" + speed +
                ", accuracy=" + accuracy +
                ", altitude=" + altitude +
                ", bearing=" + bearing +
                '}';
    }
}
