/*
 * Builds a request that links a social network account to the current member. It sends the network
 * id and token as a JSON body to the members, member id, social path. The constructor fills the
 * request object and URI builder, and buildRequest serializes the request object with requestType
 * each time and pairs it with the built URL. The reply is read as a ResponseMessage holding the
 * linked social member.
 */
package com.solbetor.mobile.webservices.simplewebservices.queries.v3;

import android.location.Location;
import android.net.Uri;

import com.solbetor.mobile.common.entities.requests.BaseRequestObject;
import com.solbetor.mobile.common.entities.responses.v3.WsSocialMember;
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.MalformedURLException;

import okhttp3.Request;

import com.solbetor.mobile.common.di.AppComponent;

public class LinkSocialToMemberQuery extends CompositeQuery<LinkSocialToMemberQuery.ResponsePayload>
{
    /**
     * Passed to createRequestBody so that serialization uses exactly the RequestObject type.
     */
    public static final Type requestType = new TypeToken<RequestObject>() {}.getType();
    public static final Type responseType = new TypeToken<ResponseMessage<ResponsePayload>>() {}.getType();
    private RequestObject requestObject;
    private Uri.Builder uriBuilder;

    public LinkSocialToMemberQuery(Location location, int socialNetworkId, String token)
    {
        super(AppComponent.getInstance().getDataManagerDelegate(), location);
        requestObject = new RequestObject();
        requestObject.setToken(token);
        requestObject.setSocialNetworkId(socialNetworkId);
        // The member id is read from the delegate set by the super constructor at construction
        // time, so a later change of member does not alter this query's URL.
        uriBuilder = createUriBuilder("members", dataManagerDelegate.getMemberId(), "social");
    }

    @Override
    protected final Type getResponseType()
    {
        return responseType;
    }

    @Override
    public final Request buildRequest() throws MalformedURLException
    {
        return createRequestWithBody(uriBuilder.build().toString(), createRequestBody(requestObject, requestType));
    }

    public static class RequestObject extends BaseRequestObject
    {
        @SerializedName("SocialNetworkId")
        private int socialNetworkId;
        @SerializedName("Token")
        private String token;

        public final void setSocialNetworkId(int value)
        {
            socialNetworkId = value;
        }

        public final void setToken(String value)
        {
            token = value;
        }
    }

    public static class ResponsePayload
    {
        /**
         * Filled from the "SocialMember" key and left null when the reply lacks it.
         */
        @SerializedName("SocialMember")
        WsSocialMember socialMember;

        public final WsSocialMember getSocialMember()
        {
            return socialMember;
        }
    }
}
