/*
 * Gson-serialized record of a telephony state string at a timestamp.
 */
package com.mirefen.roottriptracking.models;

public class TelephonyState {

    private String state;
    private long timestamp;

    public TelephonyState(String state, long timestamp) {
        this.state = state;
        this.timestamp = timestamp;
    }

}
