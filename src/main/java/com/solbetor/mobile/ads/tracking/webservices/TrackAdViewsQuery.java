/*
 * Sends a batch of ad view tracking records to the server in a single POST request. The
 * constructor copies the given records into an AdViewsPayload and fixes the URL path segments
 * through formUrl. getRequest later builds that URL, serializes the payload as REQUEST_TYPE and
 * posts it. getResponseType tells the base query to read the reply as a ResponseMessage with an
 * untyped body. The payload is filled only in the constructor, so all records must be known when
 * the query is created.
 */
package com.solbetor.mobile.ads.tracking.webservices;

import android.net.Uri;

import com.solbetor.mobile.common.di.DependencyGraph;
import com.solbetor.mobile.common.entities.GPSLocation;
import com.solbetor.mobile.common.entities.requests.BaseRequestObject;
import com.solbetor.mobile.common.entities.requests.v2.AdTrackingRequest;
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.CompositeQuery;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Request;

public class TrackAdViewsQuery extends CompositeQuery<Object> {
    private static final String TAG = TrackAdViewsQuery.class.getCanonicalName();

    public static class AdViewsPayload extends BaseRequestObject {
        /**
         * Serialized by Gson under the JSON key AdViews. The list starts empty, so an empty input
         * list still sends an empty array.
         */
        @SerializedName("AdViews")
        private ArrayList<AdTrackingRequest> adViews = new ArrayList<>();

        public void addAdViews(Collection<AdTrackingRequest> adViewsToAdd) {
            adViews.addAll(adViewsToAdd);
        }
    }

    public static final Type RESPONSE_TYPE = new TypeToken<ResponseMessage<Object>>() {}.getType();
    public static final Type REQUEST_TYPE = new TypeToken<AdViewsPayload>() {}.getType();

    private AdViewsPayload payload = new AdViewsPayload();
    private Uri.Builder urlBuilder;

    public TrackAdViewsQuery(GPSLocation location, List<AdTrackingRequest> adViews) {
        super(DependencyGraph.getInstance().getDataManagerDelegate(), location);
        payload.addAdViews(adViews);
        urlBuilder = formUrl(new String[]{"ads", "tracking"});
    }

    @Override
    protected Type getResponseType() {
        return RESPONSE_TYPE;
    }

    @Override
    public Request getRequest() throws MalformedURLException {
        return newHttpPostRequest(urlBuilder.build().toString(), payloadToJson(payload, REQUEST_TYPE));
    }
}
