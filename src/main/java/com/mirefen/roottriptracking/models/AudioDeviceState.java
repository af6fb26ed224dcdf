/*
 * Gson-serialized record of whether an audio device of a given type was connected at a timestamp,
 * with the type written under the key device_type.
 */
package com.mirefen.roottriptracking.models;

import com.google.gson.annotations.SerializedName;

public class AudioDeviceState {

    @SerializedName("device_type")
    private String deviceType;
    private boolean connected;
    private long timestamp;

    public AudioDeviceState(String deviceType, boolean connected, long timestamp) {
        this.deviceType = deviceType;
        this.connected = connected;
        this.timestamp = timestamp;
    }

}
