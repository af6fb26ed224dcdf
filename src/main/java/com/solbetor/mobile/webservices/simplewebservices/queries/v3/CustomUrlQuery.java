/*
 * Sends a GET or a POST to an address the caller gives: the constructor fixes the method and
 * builds the URL, and getRequest picks the request form from the stored method.
 */
package com.solbetor.mobile.webservices.simplewebservices.queries.v3;

import android.net.Uri;

import com.solbetor.mobile.common.di.DependencyGraph;
import com.solbetor.mobile.common.entities.requests.BaseRequestObject;
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.MalformedURLException;

import okhttp3.Request;

public class CustomUrlQuery extends CompositeQuery<CustomUrlQuery.ResponsePayload> {
    /**
     * Fixed at construction; it decides which branch getRequest takes.
     */
    private REQUEST_TYPES requestType;
    private Uri.Builder builder;

    public static final Type RESPONSE_TYPE = new TypeToken<ResponseMessage<ResponsePayload>>() {
    }.getType();

    public static final Type REQUEST_TYPE = new TypeToken<RequestObject>() {
    }.getType();

    @Override
    protected Type getResponseType() {
        return RESPONSE_TYPE;
    }

    public CustomUrlQuery(REQUEST_TYPES requestType, String url) {
        super(DependencyGraph.getInstance().getDataManagerDelegate());
        this.requestType = requestType;
        // A String goes through the varargs formUrl, so it becomes a path component after the
        // common host path on the API host; the Uri constructor below instead keeps the Uri's own
        // scheme and host.
        builder = formUrl(url);
    }

    public CustomUrlQuery(REQUEST_TYPES requestType, Uri url) {
        super(DependencyGraph.getInstance().getDataManagerDelegate());
        this.requestType = requestType;
        builder = formUrl(url);
    }

    @Override
    public Request getRequest() throws MalformedURLException {
        // Any value other than GET, including null, takes the POST branch, whose body is the JSON
        // of a new, empty RequestObject.
        if (requestType == REQUEST_TYPES.GET) {
            return newHttpGetRequest(getRequestUrl());
        } else {
            RequestObject request = new RequestObject();
            return newHttpPostRequest(getRequestUrl(), payloadToJson(request, REQUEST_TYPE));
        }
    }

    public String getRequestUrl() {
        return builder.build().toString();
    }

    public static class RequestObject extends BaseRequestObject {}

    public static class ResponsePayload{}

    public enum REQUEST_TYPES {
        GET,
        POST
    }

}
