/*
 * Sends a price report to the version 2 "prices/report" endpoint as a JSON POST and maps the reply
 * into a payload of points, a reward message and an instant-win contest. The constructor builds
 * the URL once. The caller then hands over the report through the setter. getRequest serializes
 * whatever report is held at that moment, so the setter has to run before the request is built.
 */
package com.solbetor.mobile.webservices.simplewebservices.queries.v3;

import android.net.Uri;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.entities.GPSLocation;
import com.solbetor.mobile.common.entities.requests.v2.RequestReportPrices;
import com.solbetor.mobile.common.entities.responses.v2.WsPricePoints;
import com.solbetor.mobile.common.entities.responses.v2.WsPriceRewardMessage;
import com.solbetor.mobile.common.entities.responses.v3.WsInstantWinContest;
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.MalformedURLException;

import okhttp3.Request;

public class ReportPricesQuery extends CompositeQuery<ReportPricesQuery.ResponsePayload> {

    /**
     * Gson needs the anonymous TypeToken subclass to keep the generic argument, so the response
     * envelope can be parsed into ResponsePayload rather than a raw map.
     */
    public static final Type RESPONSE_TYPE = new TypeToken<ResponseMessage<ResponsePayload>>() {
    }.getType();

    public static final Type REQUEST_TYPE = new TypeToken<RequestReportPrices>() {
    }.getType();

    /**
     * The same number is passed to formUrl and returned from setWebServiceVersion, so changing it
     * here keeps the URL and the reported version in step.
     */
    private static final int WEBSERVICE_VERSION = 2;

    /**
     * Starts out null and is filled only by setRequestReportPrices; it is read only when
     * getRequest runs.
     */
    private RequestReportPrices requestPayload;
    private Uri.Builder builder;

    /**
     * Creates a new report prices query.
     */
    public ReportPricesQuery(DataManagerDelegate dataManagerDelegate, GPSLocation location) {
        super(dataManagerDelegate, location);
        builder = formUrl(WEBSERVICE_VERSION, "prices", "report");
    }


    /**
     * Replaces any earlier report, and the last call before getRequest wins.
     */
    public void setRequestReportPrices(RequestReportPrices payload) {
        requestPayload = payload;
    }

    @Override
    protected Type getResponseType() {
        return RESPONSE_TYPE;
    }

    @Override
    public Request getRequest() throws MalformedURLException {
        // The URL is built from the builder at call time, and the held report is serialized with
        // REQUEST_TYPE as the POST body.
        return newHttpPostRequest(builder.build().toString(), payloadToJson(requestPayload, REQUEST_TYPE));
    }

    @Override
    protected int setWebServiceVersion() {
        return WEBSERVICE_VERSION;
    }

    /***
     * The protocol of the JSON payload.
     */
    public static class ResponsePayload {

        /**
         * Gson fills these fields by the JSON key names given here; a key absent from the reply
         * leaves its field null.
         */
        @SerializedName("InstantWinContest")
        private WsInstantWinContest instantWinContest;
        @SerializedName("Points")
        private WsPricePoints points;
        @SerializedName("PriceRewardMessage")
        private WsPriceRewardMessage rewardsMessage;

        /**
         * @return the points
         */
        public WsPricePoints getPoints() {
            return points;
        }


        public WsPriceRewardMessage getRewardsMessage() {
            return rewardsMessage;
        }

        public WsInstantWinContest getInstantWinContest() {
            return instantWinContest;
        }


    }
}
