/*
 * Builds the request URLs for the v3 queries, and every formUrl variant ends in
 * setCommonParameters, so each URL made here carries the parameters from WebServiceConfig. The
 * varargs form routes to the versioned form with apiVersion 0. That form puts the common host path
 * first, and a version segment before it for versions above 1, then hands the segments to the
 * private builder, which sets the scheme and the API host. Subclasses append their own query
 * parameters afterwards, so those follow the common ones.
 */
package com.solbetor.mobile.webservices.simplewebservices.queries.v3;

import android.content.Context;
import android.location.Location;
import android.net.Uri;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.di.AppComponent;
import com.solbetor.mobile.common.entities.GPSLocation;
import com.solbetor.mobile.webservices.simplewebservices.queries.BaseQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.BuildInformation;
import unnamed.WebServiceConfig;

public abstract class CompositeQuery<RESPONSE> extends BaseQuery<RESPONSE> {
    protected static final String PARAMETER_LATITUDE = "lat";
    protected static final String PARAMETER_LONGITUDE = "lng";

    /**
     * Name of the repeated query parameter that setFields writes; the FIELD_ constants below are
     * its values.
     */
    public static final String FIELD = "field";
    public static final String FIELD_LEADERBOARD = "leaderboard";
    public static final String FIELD_FEATURES = "features";
    public static final String FIELD_INFO = "info";
    public static final String FIELD_ADDRESS = "address";
    public static final String FIELD_REPORTING = "reporting";
    public static final String FIELD_FAVLISTS = "favlists";
    public static final String FIELD_AMENITIES = "amenities";
    public static final String FIELD_ADS = "ads";
    public static final String FIELD_RATING = "rating";
    public static final String FIELD_FUELPRODUCTS = "fuelproducts";
    public static final String FIELD_FUELGROUPS = "fuelgroups";
    public static final String FIELD_AWARDS = "awards";
    public static final String FIELD_PHOTOS = "photos";
    public static final String FIELD_STATIONSCORE = "stationscore";
    public static final String FIELD_CONTESTS = "contests";
    public static final String FIELD_SOCIAL_NETWORKS = "social_networks";
    public static final String FIELD_TOPSPOTTERS = "topspotters";
    public static final String FIELD_INITIAL_STRINGS = "initialStringsV2";
    public static final String FIELD_LANGUAGE = "language";
    public static final String FIELD_HOMESCREEN = "homescreenv2";
    public static final String FIELD_GENERAL = "general";

    public CompositeQuery(DataManagerDelegate dataManagerDelegate) {
        super(dataManagerDelegate);
    }

    public CompositeQuery(DataManagerDelegate dataManagerDelegate, Location gpsLocation) {
        super(dataManagerDelegate, gpsLocation);
    }

    /** The older v3 favourites queries hand the context: the session is the app's. */
    public CompositeQuery(Context context) {
        this(AppComponent.getInstance().getDataManagerDelegate());
    }

    public CompositeQuery(Context context, Location gpsLocation) {
        // Gets the delegate from the same source as the one-argument form, and also passes the
        // location on to the base query.
        this(AppComponent.getInstance().getDataManagerDelegate(), gpsLocation);
    }

    @Override
    protected Uri.Builder formUrl(String... components) {
        // Always apiVersion 0, so paths built this way carry no version segment.
        return formUrl(0, components);
    }

    protected Uri.Builder formUrl(Uri baseUri) {
        // Keeps the given Uri's scheme, host, path and existing query, and only appends the common
        // parameters; a key that is already present is added a second time rather than replaced.
        Uri.Builder newBuilder = baseUri.buildUpon();
        setCommonParameters(newBuilder);
        return newBuilder;
    }

    protected Uri.Builder formUrl(int apiVersion, String... components) {
        String basePath = BuildInformation.getGbWmCommonHost();
        List<String> segments = new ArrayList<>();
        // Null components are allowed and yield only the base path, plus the version segment when
        // the version is above 1.
        if (components != null) {
            for (String component : components) {
                segments.add(component);
            }
        }

        // Inserted at index 0 after the loop, so the base path comes before the components, and
        // the version insert below then goes before both. Example: apiVersion 2 with members and
        // login gives v2/<base>/members/login.
        segments.add(0, basePath);

        if (apiVersion > 1) {
            segments.add(0, ("v" + apiVersion));
        }

        return formUrl(dataManagerDelegate.getApiHost(), segments);
    }

    private Uri.Builder formUrl(String host, List<String> paths) {
        Uri.Builder builder = new Uri.Builder();

        builder.scheme(WebServiceConfig.getScheme());
        builder.encodedAuthority(host);

        for (String component : paths) {
            // appendEncodedPath adds each segment as given, without escaping, so a slash inside a
            // component acts as a path separator.
            builder.appendEncodedPath(component);
        }

        // The following query parameters go on the end of each request.
        setCommonParameters(builder);

        return builder;

    }

    protected Uri.Builder setFields(Uri.Builder builder, List<String> fields) {
        for (String field : fields) {
            // Each field becomes its own parameter, e.g. [info, photos] gives
            // field=info&field=photos; an empty list adds nothing.
            builder.appendQueryParameter(FIELD, field);
        }

        return builder;
    }

    private void setCommonParameters(Uri.Builder builder) {
        Map<String, String> params = WebServiceConfig.getCommonParameters();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
    }

    @Override
    protected String getUnhashedKey() {
        return WebServiceConfig.getUnhashedKey();
    }

}
