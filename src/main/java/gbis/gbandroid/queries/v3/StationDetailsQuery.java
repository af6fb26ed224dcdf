/*
 * Fetches one station's details and ads from the v3 stations endpoint. The station id is kept from
 * the constructor. Each time fetch() builds the URL from version_path_3 and stations_path, the id
 * is placed as a path segment, and executeQuery then requests that URL. Nothing is prepared before
 * sending. The JSON reply fills StationDetailsResponse with the station, inline list ads, a
 * station-details ad and enterprise promotions, each under its own key.
 */
package gbis.gbandroid.queries.v3;

import android.content.Context;
import android.location.Location;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.AdStationDetails;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.requests.BaseRequestObject;
import gbis.gbandroid.entities.responses.v2.WsListStationAd;
import gbis.gbandroid.entities.responses.v2.WsStation;
import gbis.gbandroid.entities.responses.v3.WsPromotion;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import unnamed.RequestException;
import unnamed.ResponseException;

public class StationDetailsQuery extends CompositeQuery<StationDetailsQuery.StationDetailsResponse> {

    public static final Type responseType = new TypeToken<ResponseMessage<StationDetailsQuery.StationDetailsResponse>>() {}.getType();
    public static final Type requestType = new TypeToken<StationDetailsQuery.StationDetailsRequest>() {}.getType();
    private StationDetailsRequest request;
    /**
     * Stored as an int and turned into a single path segment, so id 1234 becomes "1234".
     */
    private int stationId;

    @Override
    protected final BaseRequestObject getRequestObject() {
        return getRequest();
    }

    public StationDetailsQuery(Context context, Location location, int stationId) {
        super(context, responseType, location);
        this.stationId = stationId;
    }

    @Override
    public final ResponseMessage<StationDetailsQuery.StationDetailsResponse> fetch() throws RequestException, ResponseException {
        return executeQuery(buildUrl());
    }

    private StationDetailsRequest getRequest() { return request; }

    private String buildUrl() {
        // FavGetStationsQuery and StationsMapQuery use the same stations_path with query
        // parameters; this query instead adds the id as a path segment.
        setPathSegments(new String[] { Integer.toString(stationId) });
        try {
            return createUrl(context.getString(R.string.version_path_3, context.getString(R.string.stations_path)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected final void prepareRequest() {
        // no need to do anything here
    }

    /**
     * Gson fills each field from its matching key; any key absent from the reply leaves that
     * getter returning null.
     */
    public static final class StationDetailsResponse {

        @SerializedName("Station")
        private WsStation station;

        @SerializedName("InlineAds")
        private ArrayList<WsListStationAd> inlineAds;

        @SerializedName("StationDetailsAd")
        private AdStationDetails stationDetailsAd;

        @SerializedName("EnterpriseAds")
        private List<WsPromotion> enterpriseAds;

        public final ArrayList<WsListStationAd> getInlineAds() {
            return inlineAds;
        }

        public final WsStation getStation() {
            return station;
        }

        public final AdStationDetails getStationDetailsAd(){ return stationDetailsAd; }

        public final List<WsPromotion> getEnterpriseAds() {
            return enterpriseAds;
        }
    }


    public static final class StationDetailsRequest extends BaseRequestObject {

    }
}
