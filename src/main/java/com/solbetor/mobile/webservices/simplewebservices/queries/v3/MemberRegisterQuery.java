/*
 * Builds a member registration request to the members/register path, sending the registration with
 * its social network id and member token as a JSON body. The constructor copies those two values
 * out of the Registration into top-level fields of the request object. These copies keep their
 * construction-time values. The reply may carry the new member, registration errors, a
 * founder-award flag and an auth id, and each is parsed from its own key.
 */
package com.solbetor.mobile.webservices.simplewebservices.queries.v3;

import android.location.Location;
import android.net.Uri;

import com.solbetor.mobile.common.entities.Registration;
import com.solbetor.mobile.common.entities.requests.BaseRequestObject;
import com.solbetor.mobile.common.entities.responses.v2.WsRegistrationError;
import com.solbetor.mobile.common.entities.responses.v3.WsMember;
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.MalformedURLException;

import okhttp3.Request;

import com.solbetor.mobile.common.di.AppComponent;

public class MemberRegisterQuery extends CompositeQuery<MemberRegisterQuery.ResponsePayload> {
    public static final Type requestType = new TypeToken<RequestObject>() {}.getType();
    public static final Type responseType = new TypeToken<ResponseMessage<ResponsePayload>>() {}.getType();
    private RequestObject requestObject;
    private Uri.Builder uriBuilder;

    public MemberRegisterQuery(Location location, Registration registration) {
        super(AppComponent.getInstance().getDataManagerDelegate(), location);
        requestObject = new RequestObject();
        requestObject.setMemberRegistration(registration);
        // registration must be non-null because its id and token are read here; they are sent both
        // inside the nested registration and as top-level fields.
        requestObject.setSocialNetworkId(registration.getSocialNetworkId());
        requestObject.setMemberToken(registration.getMemberToken());
        uriBuilder = createUriBuilder("members", "register");
    }

    @Override
    protected final Type getResponseType() {
        return responseType;
    }

    @Override
    public final Request buildRequest() throws MalformedURLException {
        return createRequestWithBody(uriBuilder.build().toString(), createRequestBody(requestObject, requestType));
    }

    public static class ResponsePayload {
        @SerializedName("Member")
        public WsMember member;
        /**
         * Parsed independently of Member, so a reply may fill either field, both or neither.
         */
        @SerializedName("Errors")
        public WsRegistrationError errors;
        /**
         * A missing key leaves the flag false, Java's default for boolean.
         */
        @SerializedName("DisplayFounderAward")
        public boolean displayFounderAward;
        /** The new member's session with the web services (as a sign-in's AuthId). */
        @SerializedName("AuthId")
        public String authId;

        public final WsMember getMember() {
            return member;
        }
    }

    public static class RequestObject extends BaseRequestObject {
        @SerializedName("MemberToken")
        String memberToken;
        @SerializedName("SocialNetworkId")
        int socialNetworkId;
        /**
         * Serialized as a nested object under "MemberRegistration", next to the copied token and
         * network id.
         */
        @SerializedName("MemberRegistration")
        private Registration memberRegistration;

        public final void setMemberRegistration(Registration registration) {
            memberRegistration = registration;
        }

        public final void setSocialNetworkId(int value) {
            socialNetworkId = value;
        }

        public final void setMemberToken(String value) {
            memberToken = value;
        }
    }
}
