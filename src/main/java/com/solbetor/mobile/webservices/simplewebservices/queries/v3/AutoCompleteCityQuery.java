/*
 * Asks for city suggestions that match typed text. The constructor builds a GET URL under
 * autocomplete/cities with the search text and a result cap of 50, and passes the location to the
 * base query. getRequest sends that URL, and Gson fills ResponsePayload from the
 * CityStateCollection key.
 */
package com.solbetor.mobile.webservices.simplewebservices.queries.v3;

import android.net.Uri;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.entities.GPSLocation;
import com.solbetor.mobile.common.entities.requests.BaseRequestObject;
import com.solbetor.mobile.common.entities.responses.v3.WsCityStateCountry;
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.util.ArrayList;

import okhttp3.Request;

public class AutoCompleteCityQuery extends CompositeQuery<AutoCompleteCityQuery.ResponsePayload> {
    /**
     * Returned by setWebServiceVersion for the base query; it is separate from formUrl's
     * apiVersion, which stays 0 here, so no version segment enters the path.
     */
    private static final int WEBSERVICE_VERSION = 1;

    public static final Type RESPONSE_TYPE = new TypeToken<ResponseMessage<ResponsePayload>>() {
    }.getType();
    private Uri.Builder builder;
    private static final String SEARCH_TEXT_QUERY_PARAM = "searchText";
    private static final String NUMBER_TO_RETURN_QUERY_PARAM = "numberToReturn";
    private static final int NUMBER_TO_RETURN = 50;

    @Override
    protected Type getResponseType() {
        return RESPONSE_TYPE;
    }

    public AutoCompleteCityQuery(GPSLocation gpsLocation, String cityEntered, DataManagerDelegate dataManagerDelegate) {
        super(dataManagerDelegate, gpsLocation);

        builder = formUrl("autocomplete", "cities");
        // These parameters come after the common ones that formUrl has already appended;
        // appendQueryParameter encodes the text, so a value such as New York has its space
        // escaped.
        builder.appendQueryParameter(SEARCH_TEXT_QUERY_PARAM, cityEntered);
        builder.appendQueryParameter(NUMBER_TO_RETURN_QUERY_PARAM, Integer.toString(NUMBER_TO_RETURN));
    }

    @Override
    public Request getRequest() throws MalformedURLException {
        return newHttpGetRequest(builder.build().toString());
    }

    @Override
    protected int setWebServiceVersion() {
        return WEBSERVICE_VERSION;
    }

    public static class ResponsePayload {
        /**
         * Returns the list that the setter below fills; null when the answer lacks
         * CityStateCollection.
         */
        public ArrayList<WsCityStateCountry> getCityCollection() {
            return citystateCollection;
        }

        public void setCitystateCollection(ArrayList<WsCityStateCountry> citystateCollection) {
            this.citystateCollection = citystateCollection;
        }

        @SerializedName("CityStateCollection")
        private ArrayList<WsCityStateCountry> citystateCollection;
    }

    public static class RequestObject extends BaseRequestObject {

    }
}
