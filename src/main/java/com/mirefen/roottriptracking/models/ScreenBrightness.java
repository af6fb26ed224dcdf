/*
 * Gson-serialized record of a screen brightness value and its mode string at a timestamp.
 */
package com.mirefen.roottriptracking.models;

public class ScreenBrightness {

    private int brightness;
    private String mode;
    private long timestamp;

    public ScreenBrightness(int brightness, String mode, long timestamp) {
        this.brightness = brightness;
        this.mode = mode;
        this.timestamp = timestamp;
    }

}
