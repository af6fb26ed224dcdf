/*
 * Fetches the stations in one favorites list with a GET. It asks for info, fuel products and
 * features through the inherited field selection, and exposes the reply as per-station lists. The
 * list id goes into the query string and is also kept for getListId. ResponsePayload builds each
 * of its three lists by walking getStations in order, so index i in every list belongs to the same
 * station.
 */
package gbis.gbandroid.queries.v3.favourites;

import android.location.Location;
import android.net.Uri;

import com.google.gson.reflect.TypeToken;

import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;
import com.solbetor.mobile.common.entities.responses.v2.WsStation;
import com.solbetor.mobile.common.entities.responses.v2.WsStationCollection;
import com.solbetor.mobile.common.entities.responses.v2.WsStationInformation;
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.CompositeQuery;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import unnamed.App;
import okhttp3.Request;

/**
 * This query retrieves a collection of stations in a user's favorites list.
 *
 */
public class FavGetStationsQuery extends CompositeQuery<FavGetStationsQuery.ResponsePayload> {

    public static final Type responseType = new TypeToken<ResponseMessage<ResponsePayload>>() {
    }.getType();

    private Uri.Builder urlBuilder;
    /**
     * The list id is final and kept apart from the URL, so getListId reports the list this query
     * was built for.
     */
    private final int listId;

    public FavGetStationsQuery(Location location, int listId) {
        super(App.getInstance().getContext(), location);
        this.listId = listId;
        urlBuilder = buildUri("stations");
        // A list id of 5 becomes favlist=5. Zero and negative ids are sent as given.
        urlBuilder.appendQueryParameter("favlist", Integer.toString(listId));
        List<String> list = new ArrayList<>();
        list.add("info");
        list.add("fuelproducts");
        list.add("features");
        // The builder returned by setFields is the one used later in buildRequest.
        urlBuilder = setFields(urlBuilder, list);
    }

    @Override
    protected Type getResponseType() {
        return responseType;
    }

    @Override
    public Request buildRequest() throws MalformedURLException {
        return buildGetRequest(urlBuilder.build().toString());
    }

    public int getListId() {
        return listId;
    }

    public static class ResponsePayload extends WsStationCollection {

        /** The fields asked for come inside each station of this reply: its info, feature ids and price ids, in the stations' order. */
        public List<WsStationInformation> getStationDetails() {
            List<WsStationInformation> details = new ArrayList<>();
            for (WsStation station : getStations()) details.add(station.getInfo());
            return details;
        }

        /**
         * Returns one entry per station, holding that station's feature id list as its getter
         * returns it.
         */
        public List<List<Integer>> getStationFeatures() {
            List<List<Integer>> features = new ArrayList<>();
            for (WsStation station : getStations()) features.add(station.getFeatureIds());
            return features;
        }

        /**
         * Collects each station's available price ids, one list per station, in the same order as
         * getStationDetails.
         */
        public List<List<Integer>> getStationPrices() {
            List<List<Integer>> prices = new ArrayList<>();
            for (WsStation station : getStations()) prices.add(station.getAvailablePriceIds());
            return prices;
        }
    }
}
