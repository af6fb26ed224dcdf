/*
 * Submits a user's edit of a station. The constructor packs the station info, fuel answers,
 * feature answers and brand suggestions into one request body, and getRequest posts it as JSON to
 * the stations edit endpoint. Fuels and features share the Feature shape of an id plus a yes/no
 * response. The reply payload declares no fields, so only the outcome of the call itself carries
 * meaning.
 */
package com.solbetor.mobile.webservices.simplewebservices.queries.v3.station;

import android.net.Uri;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.entities.EditStationBrand;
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

public class StationEditQuery extends CompositeQuery<StationEditQuery.ResponsePayload> {
    public static final Type RESPONSE_TYPE = new TypeToken<ResponseMessage<ResponsePayload>>() {}.getType();
    public static final Type REQUEST_TYPE = new TypeToken<RequestObject>() {}.getType();

    private Uri.Builder builder;
    private RequestObject requestPayload = new RequestObject();

    public StationEditQuery(WsEditStationInfo station,
                            List<Feature> fuelList,
                            List<Feature> featureList,
                            List<EditStationBrand> brandSuggestions,
                            DataManagerDelegate delegate) {
        // Built without a GPSLocation, unlike the station details and map queries.
        super(delegate);
        // The enclosing class writes RequestObject's private fields directly, which Java permits
        // for nested classes. The lists are stored by reference, so changes the caller makes
        // before getRequest runs appear in the body.
        requestPayload.station = station;
        requestPayload.fuelList = fuelList;
        requestPayload.featureList = featureList;
        requestPayload.brandSuggestions = brandSuggestions;
        builder = formUrl("stations", "edit");
    }

    @Override
    protected Type getResponseType() {
        return RESPONSE_TYPE;
    }

    @Override
    public Request getRequest() throws MalformedURLException {
        String url = builder.build().toString();
        // The body is serialized again on every call, so it reflects the current contents of the
        // stored lists.
        return newHttpPostRequest(url, payloadToJson(requestPayload, REQUEST_TYPE));
    }

    public static class RequestObject extends BaseRequestObject {
        @SerializedName("Station")           private WsEditStationInfo station;
        @SerializedName("FuelList")          private List<Feature> fuelList;
        @SerializedName("FeatureList")       private List<Feature> featureList;
        @SerializedName("BrandSuggestions")  private List<EditStationBrand> brandSuggestions;
    }

    /**
     * One answer. For example, id 5 with response true is sent as an entry with Id 5 and Response
     * true inside FuelList or FeatureList.
     */
    public static class Feature {
        @SerializedName("Id")           private int id;
        @SerializedName("Response")     private boolean response;

        public void setResponse(boolean response) {
            this.response = response;
        }

        public void setId(int id) {
            this.id = id;
        }

        public boolean getResponse() {
            return response;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * With no fields, any reply content beyond the ResponseMessage wrapper is dropped during
     * parsing.
     */
    public static class ResponsePayload {

    }
}
