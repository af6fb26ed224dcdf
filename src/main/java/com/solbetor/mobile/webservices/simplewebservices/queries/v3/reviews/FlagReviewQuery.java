/*
 * Sends a POST that flags one review on behalf of one member. The constructor builds the path from
 * the review id, the word flag and the member id, and creates an empty request body. The
 * CompositeQuery base gets the request from buildRequest and the Gson type for the empty reply
 * payload from getResponseType.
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
 * Flag a specific review
 */
public class FlagReviewQuery extends CompositeQuery<FlagReviewQuery.ResponsePayload> {

    /**
     * Built once per class; the anonymous TypeToken subclass keeps the full generic reply type for
     * Gson.
     */
    public static final Type responseType = new TypeToken<ResponseMessage<ResponsePayload>>() {
    }.getType();
    public static final Type requestType = new TypeToken<RequestObject>() {
    }.getType();

    private RequestObject request;
    private Uri.Builder uriBuilder;

    /**
     * For review 15 and member "m1" the segments are reviews, 15, flag, m1; the int id is turned
     * into its decimal string first.
     */
    public FlagReviewQuery(int reviewID, String memberID, DataManagerDelegate dataManagerDelegate) {
        super(dataManagerDelegate);
        this.request = new RequestObject();
        this.uriBuilder = buildUri("reviews", String.valueOf(reviewID),  "flag", memberID);
    }

    @Override
    protected final Type getResponseType() {
        return responseType;
    }

    @Override
    protected final Request buildRequest() throws MalformedURLException {
        // POST whose body is the empty RequestObject serialized with requestType.
        return buildPostRequest(this.uriBuilder.toString(), serializeRequest(this.request, requestType));
    }

    public static class ResponsePayload {
        //nothing in response payload
    }

    public static class RequestObject extends BaseRequestObject {
        //nothing in request object
    }
}
