package gbis.gbandroid.queries;

import android.content.Context;
import android.content.SharedPreferences;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.Station;
import gbis.gbandroid.utils.DateUtils;

import java.lang.reflect.Type;

/**
 * This Query is responsible for Add Favorite Stations Path URL.
 */
public class FavAddStationQuery<T> extends BaseQuery<T> {

    /**
     * Instantiates a new fav add station query.
     *
     * @param context the context
     * @param prefs   the prefs
     * @param type    the type
     */
    public FavAddStationQuery(Context context, SharedPreferences prefs, Type type) {
        super(context, prefs, type);
    }

    /**
     * Gets the response object.
     *
     * @param favListId the fav list id
     * @param station   the station
     * @param homeCity  the home city
     * @return the response object
     */
    public ResponseMessage<T> getResponseObject(int favListId, Station station, String homeCity) {
        // station must not be null; a null ends as RuntimeException from the builder.
        String querystring = buildFavAddStationUrl(favListId, station, homeCity);

        return parseJson(querystring);
    }

    /**
     * Builds the Add Favorite Station Query String
     *
     * @param favListId the fav list id
     * @param station   the station
     * @param homeCity  the home city
     * @return the string
     */
    private String buildFavAddStationUrl(int favListId, Station station, String homeCity) {
        String queryParams;
        try {
            // Station values follow a fixed order: name, city, address, id, latitude and
            // longitude. homeCity and the timestamp come last. Any null getter value is sent as
            // the text null.
            queryParams = mPrefs.getString("member_id", "") + "|" +
                    favListId + "|" +
                    station.getStationName() + "|" +
                    station.getCity() + "|" +
                    station.getAddress() + "|" +
                    station.getStationId() + "|" +
                    station.getLatitude() + "|" +
                    station.getLongitude() + "|" +
                    homeCity + "|" +
                    DateUtils.getTimeStampQueries();

            return formURL(queryParams, mContext.getString(R.string.fav_station_add_station_path));

        } catch (Exception e) {
            // Any failure while building the string, including a null station, arrives as
            // RuntimeException.
            throw new RuntimeException(e);
        }
    }
}
