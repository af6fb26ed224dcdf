/*
 * Asks the server which known stations match a station the user describes, posting the station
 * info as JSON to the stations match endpoint. The constructor stores the station in the request
 * body and fixes the URL, and getRequest serializes it on each call. The reply lists candidate
 * stations in the same WsEditStationInfo shape as the request.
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

public class StationMatchQuery extends CompositeQuery<StationMatchQuery.ResponsePayload> {
    public static final Type RESPONSE_TYPE = new TypeToken<ResponseMessage<StationMatchQuery.ResponsePayload>>() {}.getType();
    public static final Type REQUEST_TYPE = new TypeToken<StationMatchQuery.RequestObject>() {}.getType();

    private Uri.Builder builder;
    private RequestObject requestPayload = new RequestObject();

    public StationMatchQuery(WsEditStationInfo station,
                             DataManagerDelegate delegate) {
        super(delegate);
        // Held by reference, so edits to station before getRequest change what is posted.
        requestPayload.station = station;
        builder = formUrl("stations", "match");
    }

    @Override
    protected Type getResponseType() {
        return RESPONSE_TYPE;
    }

    @Override
    public Request getRequest() throws MalformedURLException {
        String url = builder.build().toString();
        return newHttpPostRequest(url, payloadToJson(requestPayload, REQUEST_TYPE));
    }

    public static class RequestObject extends BaseRequestObject {
        @SerializedName("Station")           private WsEditStationInfo station;
    }

    public static class ResponsePayload {
        /**
         * Read through getPossibleStations. It is null rather than empty when PossibleStations is
         * absent from the reply.
         */
        @SerializedName("PossibleStations") private List<WsEditStationInfo> stations;

        public List<WsEditStationInfo> getPossibleStations() {
            return stations;
        }
    }
}
