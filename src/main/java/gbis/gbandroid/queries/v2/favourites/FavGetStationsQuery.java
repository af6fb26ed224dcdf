/*
 * Fetches the stations of a favourites list as a WsStationCollection. It extends BaseV2Query raw,
 * so the typed execute() return and the RequestFavList payload are fixed here by TypeTokens and a
 * cast. getRequest() lazily creates the payload in the inherited request field and returns the
 * same instance on later calls.
 */
package gbis.gbandroid.queries.v2.favourites;

import android.content.Context;
import android.location.Location;

import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import com.solbetor.mobile.common.entities.requests.RequestObject;
import com.solbetor.mobile.common.entities.requests.v2.BaseRequestPayload;
import com.solbetor.mobile.common.entities.requests.v2.RequestFavList;
import com.solbetor.mobile.common.entities.responses.v2.WsStationCollection;
import gbis.gbandroid.queries.BaseV2Query;

import java.lang.reflect.Type;

import unnamed.RequestException;
import unnamed.ResponseException;

public class FavGetStationsQuery extends BaseV2Query {

    private static final Type requestType = new TypeToken<RequestObject<RequestFavList>>() {}.getType();
    private static final Type responseType = new TypeToken<ResponseMessage<WsStationCollection>>() {}.getType();

    public FavGetStationsQuery(Context context, Location location) {
        super(context, responseType, location);
    }

    @Override
    public final ResponseMessage<WsStationCollection> execute() throws RequestException, ResponseException {
        return sendRequest(buildUrl(), requestType);
    }

    private String buildUrl() {
        try {
            return buildUrl(context.getString(R.string.version_path, context.getString(R.string.get_Stations_From_Favorites)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final BaseRequestPayload getRequest() {
        return createPayload();
    }

    private RequestFavList createPayload() {
        // Creates the payload only on first use; the cast below assumes any value already in
        // request is a RequestFavList, otherwise it throws ClassCastException.
        if (request == null) {
            request = new RequestFavList();
        }
        return (RequestFavList) request;
    }
}
