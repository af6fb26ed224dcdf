/*
 * Logs the member out with a bodyless GET to members/logout, built once in the constructor with
 * the delegate from DependencyGraph; the answer carries no payload fields.
 */
package com.solbetor.mobile.webservices.simplewebservices.queries.v3;

import android.net.Uri;

import com.solbetor.mobile.common.di.DependencyGraph;
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.MalformedURLException;

import okhttp3.Request;

public class MemberLogoutQuery extends CompositeQuery<MemberLogoutQuery.ResponsePayload> {
    public static final Type RESPONSE_TYPE = new TypeToken<ResponseMessage<ResponsePayload>>() {
    }.getType();

    private Uri.Builder builder;

    @Override
    protected Type getResponseType() {
        return RESPONSE_TYPE;
    }

    public MemberLogoutQuery() {
        super(DependencyGraph.getInstance().getDataManagerDelegate());
        builder = formUrl("members", "logout");
    }

    @Override
    public Request getRequest() throws MalformedURLException {
        // Builds the URL string from the same builder on each call.
        return newHttpGetRequest(builder.build().toString());
    }

    /**
     * Has no fields, so nothing from the payload reaches this object.
     */
    public static class ResponsePayload {
    }
}
