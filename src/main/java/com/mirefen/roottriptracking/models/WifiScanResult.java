/*
 * Holds one Wi-Fi scan, the access points seen and the time of the scan, serialized by Gson with
 * the list under the key access_points.
 */
package com.mirefen.roottriptracking.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WifiScanResult {

    @SerializedName("access_points")
    private final List<AccessPoint> accessPoints;

    private final long timestamp;

    public WifiScanResult(List<AccessPoint> accessPoints, long timestamp) {
        this.accessPoints = accessPoints;
        this.timestamp = timestamp;
    }

    public List<AccessPoint> getAccessPoints() {
        return accessPoints;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
