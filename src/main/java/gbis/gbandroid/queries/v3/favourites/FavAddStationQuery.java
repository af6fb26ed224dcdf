/*
 * Adds one station to a member's favorites list by sending a PUT to the favorites endpoint. The
 * body holds a station id collection with a single entry and the list id. The station object
 * itself is kept so callers can get it back through getStation.
 */
package gbis.gbandroid.queries.v3.favourites;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;

import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;
import com.solbetor.mobile.common.entities.requests.favorites.FavoritesRequestObject;
import gbis.gbandroid.entities.responses.v2.WsFavouritesCollectionAdded;
import com.solbetor.mobile.common.entities.responses.v2.WsStation;
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.CompositeQuery;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.util.ArrayList;

import unnamed.App;
import okhttp3.Request;

/**
 * This query adds a station to the member's favorites list.
 *
 */
public class FavAddStationQuery extends CompositeQuery<WsFavouritesCollectionAdded> {

    public static final Type responseType = new TypeToken<ResponseMessage<WsFavouritesCollectionAdded>>() {
    }.getType();
    public static final Type requestType = new TypeToken<FavoritesRequestObject>() {
    }.getType();

    private WsStation station;
    private FavoritesRequestObject request;
    private Uri.Builder urlBuilder;

    public FavAddStationQuery(WsStation station, int listId) {
        super(App.getInstance().getContext());
        this.station = station;
        request = new FavoritesRequestObject();
        ArrayList<Integer> list = new ArrayList<>();
        // The id is read now, so a null station throws NullPointerException before any request
        // exists.
        list.add(station.getId());
        request.setStationIdCollection(list);
        request.setListId(listId);
        urlBuilder = buildUri("members", "favorites");
    }

    @Override
    protected Type getResponseType() {
        return responseType;
    }

    @Override
    protected Request buildRequest() throws MalformedURLException {
        // The body is serialized with payloadToJson against the FavoritesRequestObject type at the
        // moment this runs.
        return buildPutRequest(urlBuilder.build().toString(), payloadToJson(request, requestType));
    }

    public WsStation getStation() {
        return station;
    }
}
