package gbis.gbandroid.entities.requests.v2;

import gbis.gbandroid.entities.requests.RequestMessage;

/**
 * Feedback message plus the sender's email; the message comes from RequestMessage.
 */
public class RequestFeedback extends RequestMessage {

    private String email;

    public void setEmail(String email) {
        this.email = email;
    }
}
