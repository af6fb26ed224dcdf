package gbis.gbandroid.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The older web services' reply envelope (written from its callers: the old queries read the code,
 * message and payload; their base marks a reply that came from the API host as valid).
 */
public class ResponseMessage<T> implements Serializable {
    @SerializedName("ResponseCode")
    private int responseCode;
    @SerializedName("ResponseMessage")
    private String responseMessage;
    @SerializedName("Payload")
    private T payload;
    private transient int status;
    private java.util.List<AwardsMessage> awards;

    public ResponseMessage() {
    }

    /** A reply read by a query of the current version's base, in this envelope. */
    public ResponseMessage(int responseCode, String responseMessage, T payload, int status) {
        this.responseCode = responseCode;
        this.responseMessage = responseMessage;
        this.payload = payload;
        this.status = status;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public T getPayload() {
        return payload;
    }

    /** The awards the reply's action earned (the oldest screens show them). */
    public java.util.List<AwardsMessage> getAwards() {
        return awards;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
