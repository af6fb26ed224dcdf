/*
 * Fetches stations inside a map viewport from the v3 stations endpoint. The constructor writes two
 * corner points, the viewport size, the density and a fixed cap into query parameters, and it sets
 * request flags. getRequestObject returns null and prepareRequest does nothing. fetch() builds the
 * URL from version_path_3 and stations_path and sends it via executeQuery. The reply is a
 * StationsMapResponse, a WsStationCollection subtype.
 */
package gbis.gbandroid.queries.v3;

import android.content.Context;
import android.location.Location;

import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.requests.BaseRequestObject;
import gbis.gbandroid.entities.responses.v2.WsStationCollection;

import java.lang.reflect.Type;

import unnamed.RequestException;
import unnamed.ResponseException;

public class StationsMapQuery extends CompositeQuery<StationsMapQuery.StationsMapResponse> {
    public static final Type responseType = new TypeToken<ResponseMessage<StationsMapQuery.StationsMapResponse>>() {}.getType();

    public StationsMapQuery(Context context, Location location, float nwLat, float nwLon, float seLat, float seLon, int viewportWidth, int viewportHeight, int viewportDensity) {
        super(context, responseType, location);
        // Each corner value is written with Float.toString, so 37.5f becomes "37.5"; the longitude
        // parameters are named with Lng, not Lon.
        addQueryParameter("nwLat", Float.toString(nwLat));
        addQueryParameter("nwLng", Float.toString(nwLon));
        addQueryParameter("seLat", Float.toString(seLat));
        addQueryParameter("seLng", Float.toString(seLon));
        addQueryParameter("viewportWidth", Integer.toString(viewportWidth));
        addQueryParameter("viewportHeight", Integer.toString(viewportHeight));
        addQueryParameter("dpi", Integer.toString(viewportDensity));
        // The cap here is always 10, unlike the default of 50 in StationsByLocationQuery.
        addQueryParameter("max", Integer.toString(10));
        // Same flag value that FavGetStationsQuery sets.
        setRequestFlags(224);
    }

    @Override
    public final ResponseMessage<StationsMapQuery.StationsMapResponse> fetch() throws RequestException, ResponseException {
        return executeQuery(buildUrl());
    }

    private String buildUrl() {
        try {
            return createUrl(context.getString(R.string.version_path_3, context.getString(R.string.stations_path)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * @return null. There is no request object because the data is sent in the query string.
     */
    @Override
    protected final BaseRequestObject getRequestObject() {
        return null;
    }

    @Override
    protected final void prepareRequest() {
        // no need to do anything here
    }

    /**
     * Empty subtype keeps every WsStationCollection field and gives the response TypeToken its own
     * nested class.
     */
    public final static class StationsMapResponse extends WsStationCollection {
    }

}
