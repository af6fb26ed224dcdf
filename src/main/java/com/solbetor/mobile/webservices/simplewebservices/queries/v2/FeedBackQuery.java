/*
 * Sends user feedback to Feedback.ashx. setParameters(email, message) packs a RequestFeedback with
 * the message Base64-encoded. getRequest then posts it inside the v2 envelope, and the reply is
 * read as a Boolean wrapped in ResponseMessage.
 */
package com.solbetor.mobile.webservices.simplewebservices.queries.v2;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.entities.GPSLocation;
import com.solbetor.mobile.common.entities.requests.RequestObject;
import com.solbetor.mobile.common.entities.requests.v2.RequestFeedback;
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.MalformedURLException;

import okhttp3.Request;

import com.solbetor.mobile.common.utils.Base64Codec;

public class FeedBackQuery extends BaseV2Query<Boolean,RequestFeedback> {
    public final static Type RESPONSE_TYPE=new TypeToken<ResponseMessage<Boolean>>(){}.getType();
    public final static Type REQUEST_TYPE=new TypeToken<RequestObject<RequestFeedback>>(){}.getType();
    private String url;

    /**
     * Location comes first here, the reverse of the argument order used by FavListQuery.
     */
    public FeedBackQuery(GPSLocation location, DataManagerDelegate dataManagerDelegate) {
        super(dataManagerDelegate,location);
        url=formUrl("Feedback.ashx").build().toString();
    }

    @Override
    protected Type getResponseType() {
        return RESPONSE_TYPE;
    }

    @Override
    public Request getRequest() throws MalformedURLException {
        return newHttpPostRequest(url,payloadToJson(getRequestPayload(),REQUEST_TYPE));
    }

    /**
     * Call this before the first getRequest, because the envelope captures the parameters only
     * once. A null message throws NullPointerException in prepareMessageForQuery.
     */
    public void setParameters(String email, String message) {
        RequestFeedback feedback = new RequestFeedback();
        feedback.setEmail(email);
        feedback.setMessage(prepareMessageForQuery(message));
        super.setParameters(feedback);
    }

    private String prepareMessageForQuery(String message) {
        // getBytes() uses the platform default charset, so the encoded text depends on that
        // charset for non-ASCII input.
        return Base64Codec.INSTANCE.encode(message.getBytes());
    }
}
