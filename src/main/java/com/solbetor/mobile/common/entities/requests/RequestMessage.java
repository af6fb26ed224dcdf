/*
 * Message payload: one text field, set by setMessage, added to the shared base payload.
 */
package com.solbetor.mobile.common.entities.requests;

import com.solbetor.mobile.common.entities.requests.v2.BaseRequestPayload;

public class RequestMessage extends BaseRequestPayload {

    private String message;

    public void setMessage(String message) {
        this.message = message;
    }
}
