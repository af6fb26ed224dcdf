/*
 * Fetches the stations of one favourites list through the v3 stations endpoint. All input goes in
 * the query string: the constructor adds the list id as favlist and sets request flags, and
 * getRequestObject returns null. fetch() builds the URL from version_path_3 and the stations path
 * and hands it to executeQuery. The reply is decoded as FavGetStationsResponse, a
 * WsStationCollection subtype.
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

public class FavGetStationsQuery extends CompositeQuery<FavGetStationsQuery.FavGetStationsResponse> {

    public static final Type responseType = new TypeToken<ResponseMessage<FavGetStationsQuery.FavGetStationsResponse>>() {}.getType();

    public FavGetStationsQuery(Context context, Location location, int listId) {
        super(context, responseType, location);
        // The id is added as text, so listId 12 gives parameter favlist with value "12".
        addQueryParameter("favlist", Integer.toString(listId));
        // Same flag value that StationsMapQuery sets.
        setRequestFlags(224);
    }

    @Override
    public final ResponseMessage<FavGetStationsResponse> fetch() throws RequestException, ResponseException {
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
     * Empty subtype keeps every WsStationCollection field and gives the response TypeToken a class
     * nested in this query.
     */
    public final static class FavGetStationsResponse extends WsStationCollection {
    }

}
