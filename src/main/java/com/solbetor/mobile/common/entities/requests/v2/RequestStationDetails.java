/*
 * Payload naming the single station, by its smId, whose details are requested.
 */
package com.solbetor.mobile.common.entities.requests.v2;

/**
 * Request object for station details
 */
public class RequestStationDetails extends BaseRequestPayload {
    private int smId;

    public int getSmId() {
        return smId;
    }

    public void setSmId(int smId) {
        this.smId = smId;
    }
}
