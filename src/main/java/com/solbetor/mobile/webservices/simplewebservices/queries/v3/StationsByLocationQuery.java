package com.solbetor.mobile.webservices.simplewebservices.queries.v3;

import android.net.Uri;

import com.crashlytics.android.Crashlytics;
import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.entities.GPSLocation;
import com.solbetor.mobile.common.entities.responses.v2.WsStationCollection;
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import com.solbetor.mobile.common.utils.StringUtils;

/**
 * Queries stations around a location or matching a text, zip or city search.
 */
public class StationsByLocationQuery extends CompositeQuery<WsStationCollection> {
    public static final Type RESPONSE_TYPE = new TypeToken<ResponseMessage<WsStationCollection>>() {
    }.getType();
    private static final String TAG = "com.solbetor.mobile.webservices.simplewebservices.queries.v3.StationsByLocationQuery";
    /**
     * Static, so every instance shares it. getMockResponseMessage returns it, and it stays null
     * unless a caller assigns it.
     */
    public static ResponseMessage mockResponse;
    private static final String DISTANCE_FORMAT_QUERY_PARAM = "distanceFormat";
    private static final String FUEL_ID_QUERY_PARAM = "fuelid";
    private static final String LAT_QUERY_PARAM = "lat";
    private static final String LNG_QUERY_PARAM = "lng";
    private static final String MAX_QUERY_PARAM = "max";
    private static final String TEXT_QUERY_PARAM = "text";
    private static final String CITY_QUERY_PARAM = "city";
    private static final String STATE_QUERY_PARAM = "state";
    private static final String ZIP_QUERY_PARAM = "zip";
    private static final String COUNTRY_QUERY_PARAM = "country";
    private Uri.Builder uriBuilder;
    /**
     * Only reported through setWebServiceVersion; formUrl("stations") is not passed a version
     * here.
     */
    private static final int WEBSERVICE_VERSION = 1;

    /**
     * Only fuelId and maxResults are required. Location, search strings and extra fields are
     * optional. Without setStringSearchType the type stays 0, which falls to the free-text branch.
     */
    public static class Builder {
        /**
         * Return no more than this many stations.
         */
        private int maxResults;
        /**
         * Restricts station results by fuel type.
         */
        private int fuelId;
        /**
         * The center point to search around.
         */
        private GPSLocation location;
        /**
         * Determine how the string parameter(s) will be parsed.
         */
        private int stringSearchType;
        /**
         * The string values to use for the search, depending on the <code>stringSearchType</code>.
         */
        private String[] stringSearchValue;

        /**
         * Names are kept in call order and duplicates are not removed, so calling withInfo twice
         * adds "info" twice.
         */
        private List<String> fields = new ArrayList<>();
        private DataManagerDelegate dataManagerDelegate;

        /**
         * Initialize the station query.
         */
        public Builder(int fuelId, int maxResults, DataManagerDelegate dataManagerDelegate) {
            this.maxResults = maxResults;
            this.fuelId = fuelId;
            this.dataManagerDelegate = dataManagerDelegate;
        }

        /**
         * Set the location around which the search should be performed.
         */
        public Builder setLocation(GPSLocation location) {
            this.location = location;
            return this;
        }

        /**
         * Set the search type for parsing string parameter(s).
         */
        public Builder setStringSearchType(int stringSearchType) {
            this.stringSearchType = stringSearchType;
            return this;
        }

        /**
         * Set the string values to use for the search, depending on the <code>stringSearchType</code>.
         */
        public Builder setStringSearchValues(String... stringSearchValue) {
            // A passed array is stored, not copied. Caller edits made before build() still reach
            // the query.
            this.stringSearchValue = stringSearchValue;
            return this;
        }

        /**
         * Included the requested piece of information in the response.
         */
        public Builder withInfo() {
            fields.add("info");
            return this;
        }

        /**
         * Included the requested piece of information in the response.
         */
        public Builder withFuels() {
            fields.add("fuelproducts");
            return this;
        }

        /**
         * Included the requested piece of information in the response.
         */
        public Builder withFeatures() {
            fields.add("features");
            return this;
        }

        /**
         * Included the requested piece of information in the response.
         */
        public Builder withRatings() {
            fields.add("rating");
            return this;
        }

        /**
         * Creates a StationsByLocationQuery with the specified search parameters.
         */
        public StationsByLocationQuery build() {
            // Each call makes a new query from the builder's current state, so one builder can
            // produce several queries.
            return new StationsByLocationQuery(this, dataManagerDelegate);
        }
    }

    private StationsByLocationQuery(Builder builder, DataManagerDelegate dataManagerDelegate) {
        // No location goes to the base class. The builder's location is only used for the lat/lng
        // parameters below.
        super(dataManagerDelegate, null);
        uriBuilder = formUrl("stations");
        // Add standard query params.
        uriBuilder.appendQueryParameter(FUEL_ID_QUERY_PARAM, Integer.toString(builder.fuelId));
        // Both values are sent as given without any range check, so zero or negative values also
        // reach the server.
        uriBuilder.appendQueryParameter(MAX_QUERY_PARAM, Integer.toString(builder.maxResults));

        // Units: 2 = km, 1 = miles; any other setting leaves 'distanceFormat' out.
        String distanceFormatParam = dataManagerDelegate.getDistanceUnit("default");
        int distanceFormat = 0;

        if (distanceFormatParam.equals("km")) {
            distanceFormat = 2;
        } else if (distanceFormatParam.equals("miles")) {
            distanceFormat = 1;
        }

        if (distanceFormat > 0) {
            uriBuilder.appendQueryParameter(DISTANCE_FORMAT_QUERY_PARAM, Integer.toString(distanceFormat));
        }


        // Populate location if it exists.
        if (builder.location != null) {
            // Double.toString may use scientific notation for small values, e.g. 0.0001 becomes
            // "1.0E-4".
            uriBuilder.appendQueryParameter(LAT_QUERY_PARAM, Double.toString(builder.location.getLatitude()));
            uriBuilder.appendQueryParameter(LNG_QUERY_PARAM, Double.toString(builder.location.getLongitude()));
        }

        // A null or empty array skips every text parameter, leaving a search by location only.
        if (builder.stringSearchValue != null && builder.stringSearchValue.length > 0) {
            // Type 3 reads city, state, country; type 2 reads zip, country; any other type reads
            // one free-text value. Each entry is checked on its own, so with type 3 and a blank
            // second entry, only the state parameter is dropped.
            switch (builder.stringSearchType) {
                // City, state, country search.
                case 3:
                    if (builder.stringSearchValue.length >= 1 && !StringUtils.isEmpty(builder.stringSearchValue[0]))
                        uriBuilder.appendQueryParameter(CITY_QUERY_PARAM, builder.stringSearchValue[0]);

                    if (builder.stringSearchValue.length >= 2 && !StringUtils.isEmpty(builder.stringSearchValue[1]))
                        uriBuilder.appendQueryParameter(STATE_QUERY_PARAM, builder.stringSearchValue[1]);

                    if (builder.stringSearchValue.length >= 3 && !StringUtils.isEmpty(builder.stringSearchValue[2]))
                        uriBuilder.appendQueryParameter(COUNTRY_QUERY_PARAM, builder.stringSearchValue[2]);
                    break;
                // Zip, country search.
                case 2:
                    if (builder.stringSearchValue.length >= 1 && !StringUtils.isEmpty(builder.stringSearchValue[0]))
                        uriBuilder.appendQueryParameter(ZIP_QUERY_PARAM, builder.stringSearchValue[0]);

                    if (builder.stringSearchValue.length >= 2 && !StringUtils.isEmpty(builder.stringSearchValue[1]))
                        uriBuilder.appendQueryParameter(COUNTRY_QUERY_PARAM, builder.stringSearchValue[1]);
                    break;
                default:
                    if (builder.stringSearchValue.length >= 1 && !StringUtils.isEmpty(builder.stringSearchValue[0]))
                        uriBuilder.appendQueryParameter(TEXT_QUERY_PARAM, builder.stringSearchValue[0]);
            }
        }

        // Runs last and replaces uriBuilder with the returned builder, so any parameters added
        // after this point must go on the new builder.
        uriBuilder = setFields(uriBuilder, builder.fields);
    }

    @Override
    protected Type getResponseType() {
        return RESPONSE_TYPE;
    }

    @Override
    public Request getRequest() throws MalformedURLException {
        String urlString = uriBuilder.build().toString();

        // Each request logs the full URL to Crashlytics, including coordinates and search text.
        Crashlytics.log(urlString);

        return newHttpGetRequest(urlString);
    }

    @Override
    public ResponseMessage getMockResponseMessage() {
        return mockResponse;
    }

    @Override
    protected int setWebServiceVersion() {
        return WEBSERVICE_VERSION;
    }
}
