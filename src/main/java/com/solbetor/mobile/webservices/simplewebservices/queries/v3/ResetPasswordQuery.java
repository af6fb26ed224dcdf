/*
 * Asks the server to send a password-reset email by issuing a GET to "members/forgotpassword" with
 * the address as a query parameter. The delegate comes from the DependencyGraph singleton rather
 * than from the caller. The reply is read into a single boolean saying whether the email went out.
 */
package com.solbetor.mobile.webservices.simplewebservices.queries.v3;

import android.net.Uri;

import com.solbetor.mobile.common.di.DependencyGraph;
import com.solbetor.mobile.common.entities.GPSLocation;
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.MalformedURLException;

import okhttp3.Request;

public class ResetPasswordQuery extends CompositeQuery<ResetPasswordQuery.ResponsePayload> {

    public static final String EMAIL_ADDRESS_QUERY_PARAM = "emailAddress";

    private static final Type RESPONSE_TYPE = new TypeToken<ResponseMessage<ResponsePayload>>() {
    }.getType();

    private final Uri.Builder builder;

    /**
     * Creates a new reset password query for the specified email address.
     *
     * @param email Email address to reset.
     */
    public ResetPasswordQuery(GPSLocation location, String email) {
        // Callers pass only the location and email; the data manager delegate is fetched from the
        // shared dependency graph.
        super(DependencyGraph.getInstance().getDataManagerDelegate(), location);
        builder = formUrl("members", "forgotpassword");
        // Uri.Builder percent-encodes the value, so characters such as '+' or '@' in the address
        // reach the server intact.
        builder.appendQueryParameter(EMAIL_ADDRESS_QUERY_PARAM, email);
    }

    @Override
    protected Type getResponseType() {
        return RESPONSE_TYPE;
    }

    @Override
    public Request getRequest() throws MalformedURLException {
        // There is no body; the email travels only in the URL built above.
        return newHttpGetRequest(builder.build().toString());
    }

    /***
     * The protocol of the JSON response.
     */
    public class ResponsePayload {

        /**
         * Bound to the "EmailHasBeenSent" key; as a primitive it reads false when the key is
         * absent.
         */
        @SerializedName("EmailHasBeenSent") private boolean emailHasBeenSent;

        public ResponsePayload(boolean emailHasBeenSent) {
            this.emailHasBeenSent = emailHasBeenSent;
        }

        public boolean isEmailHasBeenSent() {
            return emailHasBeenSent;
        }

        public void setEmailHasBeenSent(boolean emailHasBeenSent) {
            this.emailHasBeenSent = emailHasBeenSent;
        }
    }
}
