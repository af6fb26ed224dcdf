/*
 * Sends a favourites add-list request and returns the server's Boolean reply inside a
 * ResponseMessage. Gson TypeTokens fix the request wrapper and reply types. The constructor hands
 * the reply type to BaseV2Query, and execute() builds the URL from a string resource, then sends
 * through the inherited sendRequest.
 */
package gbis.gbandroid.queries.v2.favourites;

import android.content.Context;
import android.location.Location;

import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import com.solbetor.mobile.common.entities.requests.RequestObject;
import com.solbetor.mobile.common.entities.requests.v2.RequestFavAddList;
import gbis.gbandroid.queries.BaseV2Query;

import java.lang.reflect.Type;

import unnamed.RequestException;
import unnamed.ResponseException;

public class FavAddListQuery extends BaseV2Query<Boolean, RequestFavAddList> {

    /**
     * Anonymous TypeToken subclasses keep the generic arguments that erasure would drop, so Gson
     * can see RequestObject<RequestFavAddList> at runtime.
     */
    private static final Type            requestType = new TypeToken<RequestObject<RequestFavAddList>>() {}.getType();
    private static final Type            responseType = new TypeToken<ResponseMessage<Boolean>>() {}.getType();

    public FavAddListQuery(Context context, Location location) {
        super(context, responseType, location);
    }

    @Override
    public final ResponseMessage<Boolean> execute() throws RequestException, ResponseException {
        // Calls the inherited getRequest() before sending, a step the other v2 favourites queries
        // shown here do not take.
        getRequest();
        return sendRequest(buildUrl(), requestType);
    }

    private String buildUrl() {
        try {
            return buildUrl(context.getString(R.string.fav_station_add_list_path));
        } catch (Exception e) {
            // Any failure reading the path resource is rethrown unchecked, so execute() still
            // declares only RequestException and ResponseException.
            throw new RuntimeException(e);
        }
    }
}
