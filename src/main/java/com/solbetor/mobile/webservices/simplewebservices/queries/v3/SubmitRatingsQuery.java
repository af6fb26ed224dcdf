/*
 * Posts a station review to the "reviews" endpoint as JSON. The constructor assembles a Review
 * from the station id, the ratings and an optional body, then wraps it in a RequestObject under
 * the "Review" key. getRequest serializes that wrapper with REQUEST_TYPE. The response type
 * declares no fields, so nothing from the reply body is read into it.
 */
package com.solbetor.mobile.webservices.simplewebservices.queries.v3;

import android.net.Uri;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.entities.Rating;
import com.solbetor.mobile.common.entities.requests.BaseRequestObject;
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.util.List;

import okhttp3.Request;

public class SubmitRatingsQuery extends CompositeQuery<SubmitRatingsQuery.ResponsePayload> {

    public static final Type RESPONSE_TYPE = new TypeToken<ResponseMessage<ResponsePayload>>() {
    }.getType();

    public static final Type REQUEST_TYPE = new TypeToken<RequestObject>() {
    }.getType();

    /**
     * Created eagerly so the constructor can attach the review to it straight away.
     */
    private RequestObject requestPayload = new RequestObject();
    private Uri.Builder builder;

    /**
     * Creates a new query submitting ratings for a station.
     *
     * @param stationId The station to be rated.
     * @param ratings   A collection of rating values.
     * @param body      An optional body for the rating.
     */
    public SubmitRatingsQuery(int stationId, List<Rating> ratings, String body, DataManagerDelegate dataManagerDelegate) {
        // Only the delegate is passed up, with no location, unlike the sibling queries that
        // forward a GPSLocation.
        super(dataManagerDelegate);
        // Only station id, ratings and body are set here; ReplyRequested stays false and
        // EmailAddress stays null in the request sent.
        final Review review = new Review();
        review.setStationId(stationId);
        review.setRatings(ratings);

        // A null body leaves the field at its default instead of calling the setter.
        if (body != null) {
            review.setBody(body);
        }

        // The nested shape matters: the server receives {"Review": {...}}, not the review fields
        // at the top level.
        requestPayload.review = review;

        builder = formUrl("reviews");
    }

    @Override
    protected Type getResponseType() {
        return RESPONSE_TYPE;
    }

    @Override
    public Request getRequest() throws MalformedURLException {
        // Serializes the wrapper with REQUEST_TYPE, so the "Review" key from RequestObject appears
        // in the POST body.
        return newHttpPostRequest(builder.build().toString(), payloadToJson(requestPayload, REQUEST_TYPE));
    }

    /**
     * The protocol of the JSON response.
     */
    public static class ResponsePayload {

    }

    /**
     * The protocol of the JSON request object.
     */
    public static class RequestObject extends BaseRequestObject {

        @SerializedName("Review")
        private Review review;
    }

    /**
     * Field names map one-to-one onto the JSON keys in the annotations; the ratings list is stored
     * by reference, not copied.
     */
    public static class Review {

        @SerializedName("StationId")
        private int stationId;

        @SerializedName("Ratings")
        private List<Rating> ratings;

        @SerializedName("Body")
        private String body;

        @SerializedName("ReplyRequested")
        private boolean replyRequested;

        @SerializedName("EmailAddress")
        private String emailAddress;

        public void setStationId(int stationId) {
            this.stationId = stationId;
        }

        public void setRatings(List<Rating> ratings) {
            this.ratings = ratings;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setEmailAddress(String emailAddress) {
            this.emailAddress = emailAddress;
        }

        public void setReplyRequested(boolean replyRequested) {
            this.replyRequested = replyRequested;
        }
    }
}
