package gbis.gbandroid.queries;

import android.content.Context;
import android.content.SharedPreferences;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.utils.DateUtils;

import java.lang.reflect.Type;

/**
 * This Query is responsible for Building Favorite Stations Path URL by List.
 */
public class FavStationListQuery<T> extends BaseQuery<T> {

    /**
     * Instantiates a new fav station list query.
     *
     * @param context the context
     * @param prefs   the prefs
     * @param type    the type
     */
    public FavStationListQuery(Context context, SharedPreferences prefs, Type type) {
        super(context, prefs, type);
    }

    /**
     * Gets the response object.
     *
     * @param favListId  the fav list id
     * @param startIndex the start index
     * @param endIndex   the end index
     * @return the response object
     */
    public ResponseMessage<T> getResponseObject(int favListId, int startIndex, int endIndex) {
        // Indices are passed through unchecked; no ordering between start and end is enforced
        // here.
        String querystring = buildFavStationListUrl(favListId, startIndex, endIndex);

        return parseJson(querystring);
    }

    /**
     * Builds the Favorite Stations By List Query String
     *
     * @param favListId  the fav list id
     * @param startIndex the start index
     * @param endIndex   the end index
     * @return the string
     */
    private String buildFavStationListUrl(int favListId, int startIndex, int endIndex) {
        String queryParams;
        try {
            // Example: member 1234, list 2, indices 0 and 20 give 1234|2|0|20| followed by the
            // timestamp.
            queryParams = mPrefs.getString("member_id", "") + "|" +
                    favListId + "|" +
                    startIndex + "|" +
                    endIndex + "|" +
                    DateUtils.getTimeStampQueries();

            return formURL(queryParams, mContext.getString(R.string.fav_station_by_list_path));

        } catch (Exception e) {
            // Any failure while building the string arrives as RuntimeException.
            throw new RuntimeException(e);
        }
    }
}
