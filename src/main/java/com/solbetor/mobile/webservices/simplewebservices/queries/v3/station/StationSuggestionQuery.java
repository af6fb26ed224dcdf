/*
 * Suggests a new station to the server by posting the station info and a list of fuel answers as
 * JSON to the stations suggest endpoint. The constructor fills the request body and the URL once,
 * and getRequest serializes the body on every call. The reply payload declares no fields.
 */
package com.solbetor.mobile.webservices.simplewebservices.queries.v3.station;

import android.net.Uri;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.entities.requests.BaseRequestObject;
import com.solbetor.mobile.common.entities.responses.v3.WsEditStationInfo;
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.CompositeQuery;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.util.List;

import okhttp3.Request;

public class StationSuggestionQuery extends CompositeQuery<StationSuggestionQuery.ResponsePayload> {
    public static final Type RESPONSE_TYPE = new TypeToken<ResponseMessage<StationSuggestionQuery.ResponsePayload>>() {}.getType();
    public static final Type REQUEST_TYPE = new TypeToken<StationSuggestionQuery.RequestObject>() {}.getType();

    private Uri.Builder builder;
    private RequestObject requestPayload = new RequestObject();

    public StationSuggestionQuery(WsEditStationInfo station,
                                  List<Fuel> fuelList,
                                  DataManagerDelegate delegate) {
        super(delegate);
        requestPayload.station = station;
        // The fuel list is kept by reference and sent under FuelList. Entries added to it before
        // getRequest runs are included.
        requestPayload.fuelList = fuelList;
        builder = formUrl("stations", "suggest");
    }

    @Override
    protected Type getResponseType() {
        return RESPONSE_TYPE;
    }

    @Override
    public Request getRequest() throws MalformedURLException {
        String url = builder.build().toString();
        // JSON keys come from the SerializedName annotations on RequestObject and Fuel, for
        // example Station and FuelList.
        return newHttpPostRequest(url, payloadToJson(requestPayload, REQUEST_TYPE));
    }

    public static class RequestObject extends BaseRequestObject {
        @SerializedName("Station")           private WsEditStationInfo station;
        @SerializedName("FuelList")          private List<Fuel> fuelList;
    }

    /**
     * Same id-plus-response shape as the edit query's Feature but a separate type, so a list of
     * one cannot be passed where the other is expected.
     */
    public static class Fuel {
        @SerializedName("Id")           private int id;
        @SerializedName("Response")     private boolean response;

        public void setResponse(boolean response) {
            this.response = response;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public boolean isResponse() {
            return response;
        }
    }

    /**
     * With no fields, any reply content beyond the ResponseMessage wrapper is dropped during
     * parsing.
     */
    public static class ResponsePayload {

    }
}
