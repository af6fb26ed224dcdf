/*
 * Loads the full detail record for one station by id with a GET, built through the versioned
 * formUrl overload with version 2. The reply bundles the station, inline and enterprise ads,
 * ratings, review settings and instant-win contests, each exposed by a plain getter. A static mock
 * response can be assigned, and getMockResponseMessage returns it.
 */
package com.solbetor.mobile.webservices.simplewebservices.queries.v3.station;

import android.net.Uri;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.entities.GPSLocation;
import com.solbetor.mobile.common.entities.requests.BaseRequestObject;
import com.solbetor.mobile.common.entities.responses.v2.WsListStationAd;
import com.solbetor.mobile.common.entities.responses.v2.WsReviewSettings;
import com.solbetor.mobile.common.entities.responses.v2.WsStation;
import com.solbetor.mobile.common.entities.responses.v3.WsInstantWinContest;
import com.solbetor.mobile.common.entities.responses.v3.WsPromotion;
import com.solbetor.mobile.common.entities.responses.v3.WsStationRating;
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.CompositeQuery;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class StationDetailsQuery extends CompositeQuery<StationDetailsQuery.ResponsePayload> {
    /**
     * TypeToken captures ResponseMessage<ResponsePayload> together with its generic argument,
     * which a plain class literal would lose to erasure.
     */
    public static final Type RESPONSE_TYPE = new TypeToken<ResponseMessage<ResponsePayload>>() {}.getType();
    public static final Type REQUEST_TYPE = new TypeToken<RequestObject>() {}.getType();

    /**
     * Shared by every instance. It stays null until something assigns it, and
     * getMockResponseMessage returns whatever it holds.
     */
    public static ResponseMessage mockResponse;
    public static final int WEBSERVICE_VERSION = 2;

    private List<String> fields = new ArrayList<>();
    private Uri.Builder builder;

    public StationDetailsQuery(DataManagerDelegate delegate, GPSLocation gpsLocation, int stationId) {
        super(delegate, gpsLocation);
        // The station id becomes a path segment rather than a query parameter: station 1234 is
        // passed to formUrl as the segments stations and 1234 under version 2.
        builder = formUrl(WEBSERVICE_VERSION, "stations", Integer.toString(stationId));
    }

    @Override
    protected Type getResponseType() {
        return RESPONSE_TYPE;
    }

    @Override
    public Request getRequest() throws MalformedURLException {
        String url = builder.build().toString();
        // The request has no body; everything the server needs is in the path.
        return newHttpGetRequest(url);
    }

    @Override
    public ResponseMessage getMockResponseMessage() {
        return mockResponse;
    }

    public static class RequestObject extends BaseRequestObject {
    }

    public static class ResponsePayload {
        @SerializedName("Station")              private WsStation               station;
        /**
         * List fields stay null, not empty, when the reply omits their key, so code iterating them
         * needs a null check.
         */
        @SerializedName("InlineAds")            private List<WsListStationAd>   listAds;
        @SerializedName("EnterpriseAds")        private List<WsPromotion>       enterpriseAds;
        @SerializedName("StationRatings")       private WsStationRating         stationRatings;
        @SerializedName("ReviewSettings")       private WsReviewSettings        reviewSettings;
        @SerializedName("InstantWinContests")   private List<WsInstantWinContest> instantWinContests;

        public List<WsListStationAd> getListAds() {
            return listAds;
        }

        public WsStation getStation() {
            return station;
        }

        public List<WsPromotion> getEnterpriseAds() {
            return enterpriseAds;
        }

        public WsReviewSettings getReviewSettings() {
            return reviewSettings;
        }

        public List<WsInstantWinContest> getInstantWinContests() {
            return instantWinContests;
        }

        public WsStationRating getStationRatings() {
            return stationRatings;
        }
    }
}
