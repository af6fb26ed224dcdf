package gbis.gbandroid.entities.requests;

import gbis.gbandroid.entities.requests.v2.BaseRequestPayload;

/**
 * Single free-text message payload; RequestFeedback extends it with an email.
 */
public class RequestMessage extends BaseRequestPayload {

    private String message;

    public void setMessage(String message) {
        this.message = message;
    }
}
