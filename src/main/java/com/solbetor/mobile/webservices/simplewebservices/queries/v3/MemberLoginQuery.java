/*
 * Logs a member in with a POST to members/login. The constructor puts the member id and password
 * into a RequestObject and passes the location to the base query. getRequest serializes that
 * object to JSON through REQUEST_TYPE, and the answer is read into the member record and its
 * AuthId.
 */
package com.solbetor.mobile.webservices.simplewebservices.queries.v3;

import android.net.Uri;

import com.solbetor.mobile.common.di.DependencyGraph;
import com.solbetor.mobile.common.entities.GPSLocation;
import com.solbetor.mobile.common.entities.requests.BaseRequestObject;
import com.solbetor.mobile.common.entities.responses.v3.WsMember;
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.MalformedURLException;

import okhttp3.Request;

public class MemberLoginQuery extends CompositeQuery<MemberLoginQuery.ResponsePayload> {
    public static final Type REQUEST_TYPE = new TypeToken<RequestObject>() {
    }.getType();

    public static final Type RESPONSE_TYPE = new TypeToken<ResponseMessage<ResponsePayload>>() {
    }.getType();


    /**
     * Holds the credentials for the life of the query; getRequest serializes it on every call.
     */
    private RequestObject requestObject;
    private Uri.Builder builder;


    @Override
    protected Type getResponseType() {
        return RESPONSE_TYPE;
    }

    public MemberLoginQuery(GPSLocation gpsLocation, String memberId, String password) {
        super(DependencyGraph.getInstance().getDataManagerDelegate(), gpsLocation);
        requestObject = new RequestObject();
        requestObject.setMemberId(memberId);
        requestObject.setPassword(password);
        // Built after the credentials are set, but the order does not matter, because the body is
        // only serialized in getRequest.
        builder = formUrl("members", "login");
    }

    @Override
    public Request getRequest() throws MalformedURLException {
        return newHttpPostRequest(builder.build().toString(), payloadToJson(requestObject, REQUEST_TYPE));
    }


    public static class ResponsePayload {
        /**
         * Null when the answer has no Member key.
         */
        public WsMember getMember() {
            return member;
        }

        @SerializedName("Member")
        private WsMember member;

        public String getAuthId() {
            return authId;
        }

        /**
         * The signed-in member's session with the web services (the AuthId the config answer also carries).
         */
        @SerializedName("AuthId")
        private String authId;
    }

    public static class RequestObject extends BaseRequestObject {
        /**
         * Gson writes this field under the MemberId key and the password under Password, so
         * renaming the Java fields does not change the JSON.
         */
        @SerializedName("MemberId")
        String memberId;

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        @SerializedName("Password")
        String password;
    }
}
