/*
 * Sends a member registration as a JSON body to members/validate and reads back a ResponseMessage
 * with registration errors and a registration. The constructor wraps the given Registration in the
 * request object and prepares the URI builder. buildRequest serializes that object with
 * requestType each time it is called.
 */
package com.solbetor.mobile.webservices.simplewebservices.queries.v3;

import android.location.Location;
import android.net.Uri;

import com.solbetor.mobile.common.entities.Registration;
import com.solbetor.mobile.common.entities.requests.BaseRequestObject;
import com.solbetor.mobile.common.entities.responses.v2.WsRegistrationError;
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.MalformedURLException;

import okhttp3.Request;

import com.solbetor.mobile.common.di.AppComponent;

public class MemberValidateQuery extends CompositeQuery<MemberValidateQuery.ResponsePayload> {
    public static final Type requestType = new TypeToken<RequestObject>() {}.getType();
    public static final Type responseType = new TypeToken<ResponseMessage<ResponsePayload>>() {}.getType();
    private RequestObject requestObject;
    private Uri.Builder uriBuilder;

    public MemberValidateQuery(Location location, Registration registration) {
        super(AppComponent.getInstance().getDataManagerDelegate(), location);
        requestObject = new RequestObject();
        // The reference is stored as given, so the body reflects the registration's state when
        // buildRequest serializes it, not when the query was created.
        requestObject.setMemberRegistration(registration);
        uriBuilder = createUriBuilder("members", "validate");
    }

    @Override
    protected final Type getResponseType() {
        return responseType;
    }

    @Override
    public final Request buildRequest() throws MalformedURLException {
        return createRequestWithBody(uriBuilder.build().toString(), createRequestBody(requestObject, requestType));
    }

    /**
     * Uses the same "MemberRegistration" key as the request, so the returned registration
     * deserializes into the same Registration type that was sent.
     */
    public static class ResponsePayload {
        @SerializedName("Errors")
        private WsRegistrationError errors;
        @SerializedName("MemberRegistration")
        private Registration memberRegistration;

        /**
         * Null when the reply has no "Errors" key.
         */
        public final WsRegistrationError getErrors() {
            return errors;
        }

        public final Registration getMemberRegistration() {
            return memberRegistration;
        }
    }

    public static class RequestObject extends BaseRequestObject {
        @SerializedName("MemberRegistration")
        private Registration memberRegistration;

        public final void setMemberRegistration(Registration registration) {
            memberRegistration = registration;
        }
    }
}
