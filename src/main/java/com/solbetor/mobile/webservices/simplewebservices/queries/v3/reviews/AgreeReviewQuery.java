/*
 * Sends a POST that records one member's agreement with one review. The constructor fixes the path
 * segments and an empty request body once. The two overrides give the CompositeQuery base the HTTP
 * request to send and the Gson type for parsing the reply, whose payload has no fields.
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
 * Agree with a specific review
 */
public class AgreeReviewQuery extends CompositeQuery<AgreeReviewQuery.ResponsePayload> {

    /**
     * Gson type token built once and shared; the anonymous TypeToken subclass keeps the generic
     * argument, so ResponseMessage<ResponsePayload> survives erasure when the reply is parsed.
     */
    public static final Type responseType = new TypeToken<ResponseMessage<ResponsePayload>>() {
    }.getType();
    /**
     * Type handed to serializeRequest when the body is written.
     */
    public static final Type requestType = new TypeToken<RequestObject>() {
    }.getType();

    private FlagReviewQuery.RequestObject request;
    private Uri.Builder uriBuilder;

    /**
     * reviewID becomes a decimal string and memberID is passed as the last segment, so 42 and "m1"
     * give the segments reviews, 42, agree, m1 in that order.
     */
    public AgreeReviewQuery(int reviewID, String memberID, DataManagerDelegate dataManagerDelegate) {
        super(dataManagerDelegate);
        this.request = new FlagReviewQuery.RequestObject();
        this.uriBuilder = buildUri("reviews", String.valueOf(reviewID),  "agree", memberID);
    }

    @Override
    protected final Type getResponseType() {
        return responseType;
    }

    @Override
    protected final Request buildRequest() throws MalformedURLException {
        // The body is serialized from the empty request object and sent by POST to the URI fixed
        // in the constructor.
        return buildPostRequest(this.uriBuilder.toString(), serializeRequest(this.request, requestType));
    }

    public static class ResponsePayload {
        //nothing in response payload
    }

    public static class RequestObject extends BaseRequestObject {
        //nothing in request object
    }
}
