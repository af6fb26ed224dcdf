/*
 * Requests the stations inside a map viewport with a GET to the stations endpoint. The constructor
 * appends as query parameters the north-west and south-east corners, the viewport width, height
 * and dpi, a result cap and a fuel id. It then adds a fields selection of info, fuelproducts,
 * features and rating. getRequest rebuilds the URL from that builder each time, and the reply is
 * parsed as a station collection.
 */
package com.solbetor.mobile.webservices.simplewebservices.queries.v3.station;

import android.net.Uri;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.entities.GPSLocation;
import com.solbetor.mobile.common.entities.responses.v2.WsStationCollection;
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.CompositeQuery;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class StationsMapQuery extends CompositeQuery<StationsMapQuery.ResponsePayload> {
    public static final Type RESPONSE_TYPE = new TypeToken<ResponseMessage<ResponsePayload>>() {
    }.getType();

    private Uri.Builder builder;
    private List<String> fields = new ArrayList<>();

    private static final String FUEL_ID         = "fuelId";
    private static final String MAX             = "max";
    private static final String NW_LAT          = "nwLat";
    private static final String NW_LNG          = "nwLng";
    private static final String SE_LAT          = "seLat";
    private static final String SE_LNG          = "seLng";
    private static final String VIEWPORT_WIDTH  = "viewportWidth";
    private static final String VIEWPORT_HEIGHT = "viewportHeight";
    private static final String DPI             = "dpi";

    public StationsMapQuery(GPSLocation gpsLocation, float nwLat, float nwLng, float seLat, float seLng, int viewportWidth, int viewportHeight, int dpi, int max, int fuelId, DataManagerDelegate delegate) {
        super(delegate, gpsLocation);
        // These four names are handed to the inherited setFields only after all other parameters
        // are appended.
        fields.add("info");
        fields.add("fuelproducts");
        fields.add("features");
        fields.add("rating");
        builder = formUrl("stations");
        // Float.toString gives the shortest decimal that identifies the float, so 47.6f is sent as
        // nwLat=47.6.
        builder.appendQueryParameter(NW_LAT, Float.toString(nwLat));
        builder.appendQueryParameter(NW_LNG, Float.toString(nwLng));
        builder.appendQueryParameter(SE_LAT, Float.toString(seLat));
        builder.appendQueryParameter(SE_LNG, Float.toString(seLng));
        // Integers are sent in plain decimal, for example a width of 1080 becomes
        // viewportWidth=1080.
        builder.appendQueryParameter(VIEWPORT_WIDTH, Integer.toString(viewportWidth));
        builder.appendQueryParameter(VIEWPORT_HEIGHT, Integer.toString(viewportHeight));
        builder.appendQueryParameter(DPI, Integer.toString(dpi));
        builder.appendQueryParameter(MAX, Integer.toString(max));
        builder.appendQueryParameter(FUEL_ID, Integer.toString(fuelId));
        // setFields returns a builder, and the result replaces the field so later getRequest calls
        // see the fields selection.
        builder = setFields(builder, fields);
    }

    @Override
    protected Type getResponseType() {
        return RESPONSE_TYPE;
    }

    @Override
    public Request getRequest() throws MalformedURLException {
        String url = builder.build().toString();
        return newHttpGetRequest(url);
    }

    /**
     * An empty subclass that gives the station collection a type nested in this query, for use as
     * the generic parameter and in TypeToken.
     */
    public static class ResponsePayload extends WsStationCollection {

    }
}
