/*
 * Searches stations on the v3 stations endpoint with every criterion in the query string. All
 * public constructors go through the private one, which adds the fuel id and a result cap. Each
 * then adds either coordinates or a zip, a city and state, or a free-text term. fetch() builds the
 * URL from version_path_3 and stations_path, keeps it in responseBody, and passes it to
 * executeQuery. The reply is read as StationsByLocationResponse, a WsStationCollection subtype.
 */
package gbis.gbandroid.queries.v3;

import android.content.Context;
import android.location.Location;
import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.requests.BaseRequestObject;
import gbis.gbandroid.entities.responses.v2.WsStationCollection;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Type;

import unnamed.RequestException;
import unnamed.ResponseException;

public class StationsByLocationQuery extends CompositeQuery<StationsByLocationQuery.StationsByLocationResponse> {
    public static final Type responseType = new TypeToken<ResponseMessage<StationsByLocationResponse>>() {}.getType();
    private static final String TAG = StationsByLocationQuery.class.getCanonicalName();
    /**
     * Holds the URL built in fetch(), not reply text; it is protected, so subclasses can read it
     * after a fetch.
     */
    protected String responseBody;

    private StationsByLocationQuery(@NonNull Context context, int fuelType, int maxResults) {
        // The base gets a null location, so position reaches the request only through the lat and
        // lng parameters added by the constructors.
        super(context, responseType, null);
        // Negative caps are clamped: maxResults -5 is sent as max "0", and values of zero or more
        // pass unchanged.
        if (maxResults < 0) {
            maxResults = 0;
        }
        addQueryParameter("fuelid", Integer.toString(fuelType));
        addQueryParameter("max", Integer.toString(maxResults));
    }

    public StationsByLocationQuery(@NonNull Context context, @NonNull Location location, int fuelType, int maxResults) {
        this(context, fuelType, maxResults);
        // Coordinates are written with Double.toString, so a latitude of 40.5 becomes "40.5".
        addQueryParameter("lat", Double.toString(location.getLatitude()));
        addQueryParameter("lng", Double.toString(location.getLongitude()));
    }

    public StationsByLocationQuery(Context context, int fuelType, Location location) {
        // This form fixes the cap at 50 results.
        this(context, fuelType, 50);
        addQueryParameter("lat", Double.toString(location.getLatitude()));
        addQueryParameter("lng", Double.toString(location.getLongitude()));
    }

    public StationsByLocationQuery(Context context, int fuelId, int searchType, String... params) {
        this(context, fuelId, 50);
        // searchType picks the parameters: 2 sends params[0] as zip, 3 sends params[0] as city and
        // params[1] as state, and any other value sends params[0] as text. Null or missing entries
        // are skipped, so a single param with type 3 adds city only.
        switch (searchType) {
            case 2:
                if (params.length > 0 && params[0] != null) {
                    addQueryParameter("zip", params[0]);
                }
                break;
            case 3:
                if (params.length > 0 && params[0] != null) {
                    addQueryParameter("city", params[0]);
                }
                if (params.length >= 2 && params[1] != null) {
                    addQueryParameter("state", params[1]);
                }
                break;
            default:
                if (params.length > 0 && params[0] != null) {
                    addQueryParameter("text", params[0]);
                }
                break;
        }
    }

    @Override
    public final ResponseMessage<StationsByLocationResponse> fetch() throws RequestException, ResponseException {
        try {
            // The URL is rebuilt on each fetch; a resource failure is printed and then rethrown
            // unchecked.
            responseBody = createUrl(context.getString(R.string.version_path_3, context.getString(R.string.stations_path)));
        } catch (Exception e) {
            e.printStackTrace();
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            StringBuilder message = new StringBuilder("WTF");
            message.append(sw.getBuffer().toString());
            throw new RuntimeException(e);
        }
        return executeQuery(responseBody);
    }

    /**
     * Returns null because data is passed via the query string.
     *
     * @return null.
     */
    @Override
    protected final BaseRequestObject getRequestObject() {
        return null;
    }

    @Override
    protected final void prepareRequest() {
        // no need to do anything here
    }

    public static final class StationsByLocationResponse extends WsStationCollection {
    }
}
