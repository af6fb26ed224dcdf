/*
 * Sends a POST to the challenges/appInits path with the JSON of an empty RequestObject as the
 * body, serialized through REQUEST_TYPE, and reads the answer into a ResponsePayload that has no
 * fields.
 */
package com.solbetor.mobile.webservices.simplewebservices.queries.v3;

import android.net.Uri;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.entities.requests.BaseRequestObject;
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.MalformedURLException;

import okhttp3.Request;

public class AppInitChallengeQuery extends CompositeQuery<AppInitChallengeQuery.ResponsePayload> {
    public static final Type RESPONSE_TYPE = new TypeToken<ResponseMessage<ResponsePayload>>() {
    }.getType();
    public static final Type REQUEST_TYPE = new TypeToken<RequestObject>() {
    }.getType();
    /**
     * Created once in the constructor, so repeated getRequest calls serialize the same object.
     */
    private RequestObject requestPayload;
    private Uri.Builder builder;

    public AppInitChallengeQuery(DataManagerDelegate dataManagerDelegate) {
        super(dataManagerDelegate);
        requestPayload = new RequestObject();
        // No version segment is added because formUrl passes apiVersion 0, so the path is the
        // common host path, then challenges, then appInits, followed by the common query
        // parameters.
        builder = formUrl("challenges", "appInits");
    }

    @Override
    protected Type getResponseType() {
        return RESPONSE_TYPE;
    }

    @Override
    public Request getRequest() throws MalformedURLException {
        return newHttpPostRequest(builder.build().toString(), payloadToJson(requestPayload, REQUEST_TYPE));
    }

    public static class ResponsePayload {
    }

    public static class RequestObject extends BaseRequestObject {}
}
