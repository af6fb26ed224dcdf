/*
 * Extends the message payload with an email address, so it carries both message and email.
 */
package com.solbetor.mobile.common.entities.requests.v2;

import com.solbetor.mobile.common.entities.requests.RequestMessage;

public class RequestFeedback extends RequestMessage {

    private String email;

    public void setEmail(String email) {
        this.email = email;
    }
}
