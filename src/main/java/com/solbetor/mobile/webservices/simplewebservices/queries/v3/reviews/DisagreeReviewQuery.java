/*
 * Sends a DELETE that withdraws one member's agreement with one review. The path segments are the
 * same as AgreeReviewQuery's, so only the HTTP method differs between the two calls. The
 * constructor fixes the path and an empty body. The overrides give the CompositeQuery base the
 * request and the Gson type for a reply with no payload fields.
 */
package com.solbetor.mobile.webservices.simplewebservices.queries.v3.reviews;

import android.net.Uri;

import com.solbetor.mobile.common.entities.requests.BaseRequestObject;
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.CompositeQuery;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.MalformedURLException;

import okhttp3.Request;

import com.solbetor.mobile.common.DataManagerDelegate;

/**
 * Disagree with a specific review
 */
public class DisagreeReviewQuery extends CompositeQuery<DisagreeReviewQuery.ResponsePayload> {

    /**
     * Gson token kept as a class constant; the anonymous subclass keeps
     * ResponseMessage<ResponsePayload> intact despite erasure.
     */
    public static final Type responseType = new TypeToken<ResponseMessage<ResponsePayload>>() {
    }.getType();
    public static final Type requestType = new TypeToken<RequestObject>() {
    }.getType();

    private RequestObject request;
    private Uri.Builder uriBuilder;

    /**
     * reviewID is written as a decimal string, so 7 and "m1" give the segments reviews, 7, agree,
     * m1.
     */
    public DisagreeReviewQuery(int reviewID, String memberID, DataManagerDelegate dataManagerDelegate) {
        super(dataManagerDelegate);
        this.request = new RequestObject();
        this.uriBuilder = buildUri("reviews", String.valueOf(reviewID),  "agree", memberID);
    }

    @Override
    protected final Type getResponseType() {
        return responseType;
    }

    @Override
    protected final Request buildRequest() throws MalformedURLException {
        // The empty request is serialized with requestType and sent as the body of a DELETE to the
        // same URI that AgreeReviewQuery posts to.
        return buildDeleteRequest(this.uriBuilder.toString(), serializeRequest(this.request, requestType));
    }

    public static class ResponsePayload {
        //nothing in response payload
    }

    public static class RequestObject extends BaseRequestObject {
        //nothing in request object
    }
}
