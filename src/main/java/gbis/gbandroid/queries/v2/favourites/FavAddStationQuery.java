/*
 * Adds stations to favourites and returns a WsFavouritesCollectionAdded reply. The endpoint path
 * is the version_path resource formatted with the add-stations segment. Sending goes through
 * BaseV2Query.sendRequest with the RequestObject<RequestFavStation> type, and no payload is built
 * in this class.
 */
package gbis.gbandroid.queries.v2.favourites;

import android.content.Context;
import android.location.Location;

import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import com.solbetor.mobile.common.entities.requests.RequestObject;
import com.solbetor.mobile.common.entities.requests.v2.RequestFavStation;
import gbis.gbandroid.entities.responses.v2.WsFavouritesCollectionAdded;
import gbis.gbandroid.queries.BaseV2Query;

import java.lang.reflect.Type;

import unnamed.RequestException;
import unnamed.ResponseException;

public class FavAddStationQuery extends BaseV2Query<WsFavouritesCollectionAdded,RequestFavStation> {

    public static final Type responseType = new TypeToken<ResponseMessage<WsFavouritesCollectionAdded>>() {}.getType();
    /**
     * Same request type as FavRemoveStationQuery; both send RequestFavStation payloads and differ
     * only in path and reply type.
     */
    public static final Type requestType = new TypeToken<RequestObject<RequestFavStation>>() {}.getType();

    public FavAddStationQuery(Context context, Location location) {
        super(context, responseType, location);
    }

    @Override
    public final ResponseMessage<WsFavouritesCollectionAdded> execute() throws RequestException, ResponseException {
        return sendRequest(buildUrl(), requestType);
    }

    private String buildUrl() {
        try {
            // getString(id, arg) formats version_path with the add-stations segment as its
            // argument, and the inherited buildUrl turns that versioned path into the URL.
            return buildUrl(context.getString(R.string.version_path, context.getString(R.string.add_Stations_To_Favorites)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
