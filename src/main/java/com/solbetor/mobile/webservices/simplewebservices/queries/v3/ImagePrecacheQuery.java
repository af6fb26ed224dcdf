/*
 * Fetches lists of image URLs to precache with a GET request. The constructor builds the
 * precache/images URL and stores it as a string, getRequest sends that string, and Gson reads the
 * answer into three lists. getMockResponseMessage returns a static response that all instances
 * share.
 */
package com.solbetor.mobile.webservices.simplewebservices.queries.v3;

import android.net.Uri;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.entities.requests.RequestObject;
import com.solbetor.mobile.common.entities.requests.v2.BaseRequestPayload;
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.util.List;

import okhttp3.Request;

public class ImagePrecacheQuery extends CompositeQuery<ImagePrecacheQuery.ResponsePayload> {
    public static final Type RESPONSE_TYPE = new TypeToken<ResponseMessage<ResponsePayload>>() {
    }.getType();
    public static final Type REQUEST_TYPE = new TypeToken<RequestObject<BaseRequestPayload>>() {
    }.getType();

    /**
     * Snapshot of the URL taken in the constructor; getRequest uses it, so the builder is not read
     * again.
     */
    private String url;
    private Uri.Builder builder;

    /**
     * Static, so a value set here applies to every instance; it stays null until something assigns
     * it.
     */
    public static ResponseMessage mockResponse;
    public ImagePrecacheQuery(DataManagerDelegate dataManagerDelegate) {
        super(dataManagerDelegate);
        builder = formUrl("precache", "images");
        url = builder.build().toString();
    }

    @Override
    protected Type getResponseType() {
        return RESPONSE_TYPE;
    }

    @Override
    public Request getRequest() throws MalformedURLException {
        return newHttpGetRequest(url);
    }

    @Override
    public ResponseMessage getMockResponseMessage() {
        return mockResponse;

    }

    /**
     * Each list maps one JSON key and is null when that key is absent.
     */
    public static class ResponsePayload {
        @SerializedName("MessageImageUrls")
        private List<String> appMessageImageUrls;

        public List<String> getAppMessageImageUrls() {
            return appMessageImageUrls;
        }

        @SerializedName("RatingCategoryImageUrls")
        private List<String> ratingCategoryImageUrls;

        public List<String> getRatingCategoryImageUrls() {
            return ratingCategoryImageUrls;
        }

        @SerializedName("ChallengeAndPriceRewardImageUrls")
        private List<String> challengeAndPriceRewardImageUrls;

        public List<String> getChallengeAndPriceRewardImageUrls() {
            return challengeAndPriceRewardImageUrls;
        }

    }
}
