/*
 * Gson-serialized lock state of the device at a timestamp, optionally with whether the device is
 * secured.
 */
package com.mirefen.roottriptracking.models;

import com.google.gson.annotations.SerializedName;

public class DeviceLock {

    @SerializedName("is_device_locked")
    private boolean isDeviceLocked;
    private long timestamp;

    /**
     * Boxed so the two-argument constructor leaves it null, and Gson then omits is_device_secured.
     * The three-argument constructor always sets it.
     */
    @SerializedName("is_device_secured")
    private Boolean isDeviceSecured;

    public Boolean getIsDeviceSecured() {
        return isDeviceSecured;
    }

    public DeviceLock(boolean isDeviceLocked, long timestamp) {
        this.isDeviceLocked = isDeviceLocked;
        this.timestamp = timestamp;
    }

    public DeviceLock(boolean isDeviceLocked, boolean isDeviceSecured, long timestamp) {
        this.isDeviceLocked = isDeviceLocked;
        this.isDeviceSecured = isDeviceSecured;
        this.timestamp = timestamp;
    }
}
