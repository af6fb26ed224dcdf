/*
 * Fetches a FavouriteCollection from the fav_station_list_path endpoint. Both constructors end in
 * the Context form, which passes the response type to BaseV2Query. execute() builds the URL and
 * sends with a RequestObject<BaseRequestPayload> type, so the payload is typed only as the base
 * class.
 */
package gbis.gbandroid.queries.v2.favourites;

import android.content.Context;
import android.location.Location;

import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.FavouriteCollection;
import gbis.gbandroid.entities.ResponseMessage;
import com.solbetor.mobile.common.entities.requests.RequestObject;
import com.solbetor.mobile.common.entities.requests.v2.BaseRequestPayload;
import gbis.gbandroid.queries.BaseV2Query;

import java.lang.reflect.Type;

import unnamed.RequestException;
import unnamed.ResponseException;

public class FavListQuery extends BaseV2Query<FavouriteCollection, BaseRequestPayload> {

    private static final Type requestType = new TypeToken<RequestObject<BaseRequestPayload>>() {}.getType();
    private static final Type responseType = new TypeToken<ResponseMessage<FavouriteCollection>>() {}.getType();

    public FavListQuery(Context context, Location location) {
        super(context, responseType, location);
    }

    /** FavoriteManager's form, with the session: the app's context. */
    public FavListQuery(com.solbetor.mobile.common.DataManager session, Location location) {
        // Delegates to the Context constructor with the application instance, so both forms use
        // the same response type and endpoint.
        this(unnamed.App.getInstance(), location);
    }

    @Override
    public final ResponseMessage<FavouriteCollection> execute() throws RequestException, ResponseException {
        return sendRequest(buildUrl(), requestType);
    }

    private String buildUrl() {
        try {
            // Unlike the add, remove and get-stations queries, this path resource is used as it
            // is, not formatted into version_path.
            return buildUrl(context.getString(R.string.fav_station_list_path));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
