package gbis.gbandroid.queries;

import android.content.Context;
import android.content.SharedPreferences;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.utils.DateUtils;

import java.lang.reflect.Type;

/**
 * This Query is responsible for Building Favorite Remove Station Path URL.
 */
public class FavRemoveStationQuery<T> extends BaseQuery<T> {
    /**
     * Instantiates a new fav remove station query.
     *
     * @param context the context
     * @param prefs   the prefs
     * @param type    the type
     */
    public FavRemoveStationQuery(Context context, SharedPreferences prefs, Type type) {
        super(context, prefs, type);
    }

    /**
     * Gets the response object.
     *
     * @param favoriteId the favorite id
     * @return the response object
     */
    public ResponseMessage<T> getResponseObject(int favoriteId) {
        String querystring = buildFavRemoveStationUrl(favoriteId);

        return parseJson(querystring);
    }

    /**
     * Builds the Favorite Remove Station List Query String
     *
     * @param favoriteId the favorite id
     * @return the string
     */
    private String buildFavRemoveStationUrl(int favoriteId) {
        String queryParams;
        try {
            // The trailing empty string adds nothing. Example: member 1234 and favorite 56 give
            // 1234|56| followed by the timestamp.
            queryParams = mPrefs.getString("member_id", "") + "|" +
                    favoriteId + "|" +
                    DateUtils.getTimeStampQueries() +
                    "";

            return formURL(queryParams, mContext.getString(R.string.fav_station_remove_station_path));

        } catch (Exception e) {
            // Any failure while building the string arrives as RuntimeException.
            throw new RuntimeException(e);
        }
    }
}
