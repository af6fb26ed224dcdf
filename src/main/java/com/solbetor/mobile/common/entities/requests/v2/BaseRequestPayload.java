package com.solbetor.mobile.common.entities.requests.v2;

/**
 * Base Request Payload
 */
public class BaseRequestPayload {
    /**
     * RequestObject bounds its payload type parameter by this class.
     */
    public BaseRequestPayload() {
    }
}
