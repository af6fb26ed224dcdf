package com.solbetor.mobile.common.entities;

import android.location.Location;

import com.google.gson.annotations.SerializedName;

/**
 * The user's location as a request sends it: the coordinates and accuracy of a fix.
 */
public class GbLocation {
    @SerializedName("Latitude")
    private final double latitude;
    @SerializedName("Longitude")
    private final double longitude;
    @SerializedName("Accuracy")
    private final float accuracy;

    public GbLocation(Location location) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        this.accuracy = location.getAccuracy();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
