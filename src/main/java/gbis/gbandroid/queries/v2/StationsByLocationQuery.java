/*
 * Requests stations near a location from a versioned endpoint and returns the reply as an untyped
 * ResponseMessage of Object. The payload is a RequestStationsByLocation kept in stationsRequest:
 * setPayload stores it after a cast, and getRequest returns it, creating an empty one when none is
 * present. execute first resolves the endpoint into the url field and then sends the request with
 * requestType.
 */
package gbis.gbandroid.queries.v2;

import android.content.Context;
import android.location.Location;

import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.requests.RequestObject;
import gbis.gbandroid.entities.requests.v2.BaseRequestPayload;
import gbis.gbandroid.entities.requests.v2.RequestStationsByLocation;
import gbis.gbandroid.queries.BaseV2Query;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Type;

import unnamed.RequestException;
import unnamed.ResponseException;

/**
 * Queries the GetStationsByLocation service.
 */
public class StationsByLocationQuery extends BaseV2Query {

    /**
     * Object as the payload type leaves the reply's data to Gson's generic handling, so callers
     * receive maps and lists rather than typed station objects.
     */
    public static final Type responseType = new TypeToken<ResponseMessage<Object>>() {
    }.getType();

    public static final Type requestType = new TypeToken<RequestObject<RequestStationsByLocation>>() {
    }.getType();

    protected RequestStationsByLocation stationsRequest;
    
    protected String url;

    

    /**
     * Constructs an object with a context.
     * 
     * @param context
     *            the context.
     */
    public StationsByLocationQuery(Context context, Location myLocation) {
        super(context, StationsByLocationQuery.responseType, myLocation);
    }

  
    @Override
    public final ResponseMessage<Object> execute() throws RequestException, ResponseException {
        try {
            // The single-argument request overload turns the formatted path into the URL that is
            // kept in the url field and used by the call below.
            this.url = this.request(this.context.getString(R.string.version_path, this.context
                    .getString(R.string.get_stations_by_location_path)));
        } catch (Exception e) {
            e.printStackTrace();
            final StringWriter stringWriter = new StringWriter();
            new PrintWriter(stringWriter);
            new StringBuilder("WTF").append(stringWriter.getBuffer().toString());
            
            // Any failure while building the URL leaves as an unchecked exception, outside the
            // declared RequestException and ResponseException.
            throw new RuntimeException(e);
        }
        return this.request(this.url, StationsByLocationQuery.requestType);
    }


    @Override
    public final void setPayload(BaseRequestPayload request) {
        // The cast throws ClassCastException for any other payload type; a null passes the cast,
        // and getRequest later replaces it with a new empty request.
        this.setRequest((RequestStationsByLocation) request);
    }


    @Override
    public final BaseRequestPayload getRequest() {
     
        return getOrCreateStationsRequest();
    }


    private void setRequest(RequestStationsByLocation stationsRequest) {
        this.stationsRequest = stationsRequest;
    }


    /**
     * Returns the request, creating an empty one on first use.
     */
    private RequestStationsByLocation getOrCreateStationsRequest() {
        // Because of this lazy creation, getRequest never returns null, and a query whose payload
        // was never set yields an empty RequestStationsByLocation.
        if (null == this.stationsRequest) {
            this.stationsRequest = new RequestStationsByLocation();
        }
        return this.stationsRequest;
    }
}
