/*
 * Builds a sign-in request for a member who authenticates through a social network, sending the
 * network id and member token as a JSON body to members/sociallogin. The constructor checks its
 * arguments before it fills the request object or URI builder, so a rejected call throws
 * IllegalArgumentException and never produces a request. The reply may carry the member, the
 * social media user and registration errors.
 */
package com.solbetor.mobile.webservices.simplewebservices.queries.v3;

import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;

import com.solbetor.mobile.common.entities.SocialMediaUser;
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

public class MemberSocialLoginQuery extends CompositeQuery<MemberSocialLoginQuery.ResponsePayload> {
    public static final Type requestType = new TypeToken<RequestObject>() {}.getType();
    public static final Type responseType = new TypeToken<ResponseMessage<ResponsePayload>>() {}.getType();
    private RequestObject requestObject;
    private Uri.Builder uriBuilder;

    public MemberSocialLoginQuery(Location location, int socialNetworkId, String memberToken) {
        // Java requires super to run first, so the base query is set up even when validation below
        // then throws.
        super(AppComponent.getInstance().getDataManagerDelegate(), location);
        // Only negative ids are rejected, so 0 passes and -1 throws here.
        if (socialNetworkId < 0) {
            throw new IllegalArgumentException("Social network ID must be greater than zero");
        } else if (TextUtils.isEmpty(memberToken)) {
            throw new IllegalArgumentException("Member token may not be null or empty");
        } else {
            requestObject = new RequestObject();
            requestObject.setMemberToken(memberToken);
            requestObject.setSocialNetworkId(socialNetworkId);
            uriBuilder = createUriBuilder("members", "sociallogin");
        }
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
     * Member, SocialMediaUser and Errors are each filled from their own key, and any absent key
     * leaves its field null.
     */
    public static class ResponsePayload {
        @SerializedName("Member")
        public WsMember member;
        @SerializedName("SocialMediaUser")
        public SocialMediaUser socialMediaUser;
        @SerializedName("Errors")
        public WsRegistrationError errors;
    }

    public static class RequestObject extends BaseRequestObject {
        @SerializedName("MemberToken")
        private String memberToken;
        @SerializedName("SocialNetworkId")
        private int socialNetworkId;

        public final void setMemberToken(String value) {
            memberToken = value;
        }

        public final void setSocialNetworkId(int value) {
            socialNetworkId = value;
        }
    }
}
