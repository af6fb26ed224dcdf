/*
 * Adds an email address to the inherited request message; the value is only written through
 * setEmail.
 */
package gbis.gbandroid.entities.requests;

import com.solbetor.mobile.common.entities.requests.RequestMessage;

public class RequestFeedback extends RequestMessage {

    private String email;

    public final void setEmail(String email) {
        this.email = email;
    }

}
