/*
 * Removes one station from a favorites list by sending a DELETE to the same favorites endpoint the
 * add query uses. The body has the same shape: a station id collection with a single entry, plus
 * the list id.
 */
package gbis.gbandroid.queries.v3.favourites;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;

import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;
import com.solbetor.mobile.common.entities.requests.favorites.FavoritesRequestObject;
import gbis.gbandroid.entities.responses.v2.WsFavouritesCollectionRemoved;
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.CompositeQuery;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.util.ArrayList;

import unnamed.App;
import okhttp3.Request;

/**
 * This query removes a station from the member's favorites list.
 *
 */
public class FavRemoveStationQuery extends CompositeQuery<WsFavouritesCollectionRemoved> {

    public static final Type responseType = new TypeToken<ResponseMessage<WsFavouritesCollectionRemoved>>() {
    }.getType();
    public static final Type requestType = new TypeToken<FavoritesRequestObject>() {
    }.getType();

    private FavoritesRequestObject request;
    private Uri.Builder urlBuilder;

    /**
     * Takes a bare station id rather than a station object, so unlike the add query nothing about
     * the station is kept for callers.
     */
    public FavRemoveStationQuery(int stationId, int listId) {
        super(App.getInstance().getContext());
        request = new FavoritesRequestObject();
        ArrayList<Integer> list = new ArrayList<>();
        list.add(stationId);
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
        // This DELETE carries a JSON body, serialized against FavoritesRequestObject when the
        // request is built.
        return buildDeleteRequest(urlBuilder.build().toString(), payloadToJson(request, requestType));
    }
}
