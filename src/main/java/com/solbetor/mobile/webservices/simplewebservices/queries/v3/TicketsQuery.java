/*
 * Submits a ticket request to the "gascarddraws/tickets" endpoint as a JSON POST and reads back
 * ticket counts, a point balance and a message. The caller builds the RequestObject, filling in
 * tickets, member profile and password through its setters, and passes it in whole. The query
 * keeps that reference and serializes it only when getRequest runs. Changes made to the object
 * after construction therefore still reach the request.
 */
package com.solbetor.mobile.webservices.simplewebservices.queries.v3;

import android.net.Uri;

import com.solbetor.mobile.common.di.DependencyGraph;
import com.solbetor.mobile.common.entities.GPSLocation;
import com.solbetor.mobile.common.entities.MemberProfile;
import com.solbetor.mobile.common.entities.requests.BaseRequestObject;
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.MalformedURLException;

import okhttp3.Request;

public class TicketsQuery extends CompositeQuery<TicketsQuery.ResponsePayload> {

    public static final Type RESPONSE_TYPE = new TypeToken<ResponseMessage<ResponsePayload>>() {
    }.getType();

    public static final Type REQUEST_TYPE = new TypeToken<RequestObject>() {
    }.getType();

    /**
     * The JSON payload.
     */
    private RequestObject requestObject;

    /**
     * The endpoint to hit.
     */
    private Uri.Builder builder;

    /**
     * @param gpsLocation   The user's location
     * @param requestObject The profile, password and number of tickets to submit
     */
    public TicketsQuery(GPSLocation gpsLocation, RequestObject requestObject) {
        // The delegate is taken from the shared dependency graph; only the location comes from the
        // caller.
        super(DependencyGraph.getInstance().getDataManagerDelegate(), gpsLocation);
        this.requestObject = requestObject;
        // The URL is fixed at construction; only the body depends on the request object.
        builder = formUrl("gascarddraws", "tickets");
    }

    /**
     * @inheritDoc
     */
    @Override
    protected Type getResponseType() {
        return RESPONSE_TYPE;
    }

    @Override
    public Request getRequest() throws MalformedURLException {
        // The password set on the request object travels in this POST body, serialized through
        // REQUEST_TYPE.
        return newHttpPostRequest(builder.build().toString(), payloadToJson(requestObject, REQUEST_TYPE));
    }

    /***
     * The protocol of our JSON response.
     */
    public static class ResponsePayload {

        /**
         * These fields are package-private with no setters, so Gson fills them from the named
         * keys. A missing key leaves a number at 0 and the message null.
         */
        @SerializedName("Tickets") int tickets;

        @SerializedName("TotalTickets") int totalTickets;

        @SerializedName("PointBalance") int pointBalance;

        @SerializedName("Message") String message;

        public int getTickets() {
            return tickets;
        }

        public int getTotalTickets() {
            return totalTickets;
        }

        public int getPointBalance() {
            return pointBalance;
        }

        public String getMessage() {
            return message;
        }
    }

    /***
     * The protocol of the JSON request object.
     */
    public static class RequestObject extends BaseRequestObject {

        /**
         * Bound to "Tickets"; left at 0 unless setTickets is called.
         */
        @SerializedName("Tickets")
        int tickets;

        /**
         * Profile and password are sent as given; this class does no checking of either.
         */
        @SerializedName("MemberProfile") private MemberProfile memberProfile;

        @SerializedName("Password") private String password;

        public void setTickets(int tickets) {
            this.tickets = tickets;
        }

        public void setMemberProfile(MemberProfile memberProfile) {
            this.memberProfile = memberProfile;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }
}
