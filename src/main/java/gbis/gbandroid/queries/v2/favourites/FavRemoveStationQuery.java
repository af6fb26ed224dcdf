/*
 * Removes stations from favourites and returns a WsFavouritesCollectionRemoved reply. It mirrors
 * FavAddStationQuery: it uses the same RequestObject<RequestFavStation> request type, but a
 * different path segment and reply type, and the payload is not built in this class.
 */
package gbis.gbandroid.queries.v2.favourites;

import android.content.Context;
import android.location.Location;

import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import com.solbetor.mobile.common.entities.requests.RequestObject;
import com.solbetor.mobile.common.entities.requests.v2.RequestFavStation;
import gbis.gbandroid.entities.responses.v2.WsFavouritesCollectionRemoved;
import gbis.gbandroid.queries.BaseV2Query;

import java.lang.reflect.Type;

import unnamed.RequestException;
import unnamed.ResponseException;

public class FavRemoveStationQuery extends BaseV2Query<WsFavouritesCollectionRemoved,RequestFavStation> {

    /**
     * Public static, so the Gson types can be read from outside, the way FavAddStationQuery
     * exposes its own.
     */
    public static final Type    responseType = new TypeToken<ResponseMessage<WsFavouritesCollectionRemoved>>() {}.getType();
    public static final Type    requestType = new TypeToken<RequestObject<RequestFavStation>>() {}.getType();

    public FavRemoveStationQuery(Context context, Location location) {
        super(context, responseType, location);
    }

    @Override
    public final ResponseMessage<WsFavouritesCollectionRemoved> execute() throws RequestException, ResponseException {
        return sendRequest(buildUrl(), requestType);
    }

    private String buildUrl() {
        try {
            // version_path is formatted with the remove-stations segment; a missing resource
            // surfaces as a RuntimeException, not as a RequestException.
            return buildUrl(context.getString(R.string.version_path, context.getString(R.string.remove_Stations_From_Favorites)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
