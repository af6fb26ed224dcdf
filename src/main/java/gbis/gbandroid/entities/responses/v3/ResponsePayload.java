/*
 * Wraps the member object that the response JSON carries under its Member key.
 */
package gbis.gbandroid.entities.responses.v3;

import com.google.gson.annotations.SerializedName;

public class ResponsePayload {

    @SerializedName("Member")
    private WsMember member;

    public WsMember getMember() {
        return member;
    }
}
