/*
 * Gson-serialized record of whether the screen was on at a timestamp, written under the key
 * screen_on.
 */
package com.mirefen.roottriptracking.models;

import com.google.gson.annotations.SerializedName;

public class ScreenState {

    @SerializedName("screen_on")
    private boolean screenOn;
    private long timestamp;

    public ScreenState(boolean screenOn, long timestamp) {
        this.screenOn = screenOn;
        this.timestamp = timestamp;
    }

    public boolean getScreenOn() {
        return screenOn;
    }

}
