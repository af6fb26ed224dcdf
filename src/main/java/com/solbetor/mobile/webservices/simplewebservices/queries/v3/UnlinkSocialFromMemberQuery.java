/*
 * Unlinks a social network from the current member by sending a DELETE to
 * "members/{memberId}/social" with a JSON body. The body holds the network id and token. The
 * member id is read from the inherited delegate during construction, so the URL reflects the
 * member signed in at that moment. The response type declares no fields, so nothing from the reply
 * body is read into it.
 */
package com.solbetor.mobile.webservices.simplewebservices.queries.v3;

import android.net.Uri;

import com.solbetor.mobile.common.di.DependencyGraph;
import com.solbetor.mobile.common.entities.GPSLocation;
import com.solbetor.mobile.common.entities.requests.BaseRequestObject;
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.MalformedURLException;

import okhttp3.Request;

public class UnlinkSocialFromMemberQuery extends CompositeQuery<UnlinkSocialFromMemberQuery.ResponsePayload> {


    public static final Type RESPONSE_TYPE = new TypeToken<ResponseMessage<ResponsePayload>>() {
    }.getType();

    public static final Type REQUEST_TYPE = new TypeToken<RequestObject>() {
    }.getType();

    /**
     * Created eagerly so the constructor can fill in token and network id before building the URL.
     */
    private RequestObject requestPayload = new RequestObject();
    private Uri.Builder builder;

    /**
     * Creates a query unlinking a social network from the current member.
     */
    public UnlinkSocialFromMemberQuery(GPSLocation gpsLocation, int socialNetworkId, String token) {
        // The delegate handed to the superclass is the same one read back below as
        // dataManagerDelegate.
        super(DependencyGraph.getInstance().getDataManagerDelegate(), gpsLocation);
        requestPayload.setToken(token);
        requestPayload.setSocialNetworkId(socialNetworkId);
        // The member id is captured now; if the signed-in member changes later, this query still
        // targets the earlier one.
        builder = formUrl("members", dataManagerDelegate.getMemberId(), "social");
    }

    @Override
    protected Type getResponseType() {
        return RESPONSE_TYPE;
    }

    /**
     * @inheritDoc
     */
    @Override
    public Request getRequest() throws MalformedURLException {
        // Unlike the other queries, the body rides on a DELETE, carrying the serialized network id
        // and token.
        return newHttpDeleteRequest(builder.build().toString(), payloadToJson(requestPayload, REQUEST_TYPE));
    }

    /***
     * The protocol of the JSON response.
     */
    public static class ResponsePayload {

    }

    /**
     * The protocol of the JSON request object.
     */
    public static class RequestObject extends BaseRequestObject {

        /**
         * Serialized under "SocialNetworkId" and "Token"; the getters only read back what the
         * constructor set.
         */
        @SerializedName("SocialNetworkId") private int socialNetworkId;

        @SerializedName("Token") private String token;

        public void setSocialNetworkId(int socialNetworkId) {
            this.socialNetworkId = socialNetworkId;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public int getSocialNetworkId() {
            return socialNetworkId;
        }

        public String getToken() {
            return token;
        }
    }
}
