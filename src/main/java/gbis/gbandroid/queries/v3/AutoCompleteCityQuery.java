/*
 * Looks up city suggestions for typed text with a GET to autocomplete/cities, passing the search
 * text and a cap of 50 results as query parameters, and parses a ResponseMessage holding a
 * CityResponse list of WsCityStateCountry.
 */
package gbis.gbandroid.queries.v3;

import android.location.Location;
import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.responses.v3.WsCityStateCountry;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.util.ArrayList;

import unnamed.App;
import unnamed.HttpRequest;

public class AutoCompleteCityQuery extends CompositeQuery<AutoCompleteCityQuery.CityResponse> {
    public static final Type responseType = new TypeToken<ResponseMessage<AutoCompleteCityQuery.CityResponse>>() {}.getType();

    /**
     * Runs after the superclass constructor and before the constructor body, so the query
     * parameters below are appended after the auth parameters that buildUri adds.
     */
    private Uri.Builder uriBuilder = buildUri("autocomplete","cities");

    public AutoCompleteCityQuery(Location location, String searchText) {
        super(App.getInstance().getDataManager(), location);
        // appendQueryParameter encodes the value, so spaces or punctuation in the search text are
        // escaped.
        uriBuilder.appendQueryParameter("searchText",searchText);
        uriBuilder.appendQueryParameter("numberToReturn", Integer.toString(50));
    }

    @Override
    protected Type getResponseType() {
        return responseType;
    }

    @Override
    public HttpRequest createRequest() throws MalformedURLException {
        return buildGetRequest(uriBuilder.build().toString());
    }

    @Override
    protected int getApiVersion() {
        return 1;
    }

    public static class CityResponse {
        @SerializedName("CityStateCollection")
        private ArrayList<WsCityStateCountry> cityStateCollection;

        public ArrayList<WsCityStateCountry> getCityStateCollection() {
            return cityStateCollection;
        }
    }
}
