package gbis.gbandroid.queries;

import android.content.Context;
import android.content.SharedPreferences;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.utils.DateUtils;

import java.lang.reflect.Type;

/**
 * This Query is responsible for Add Fav List Path URL.
 */
public class FavAddListQuery<T> extends BaseQuery<T> {
    /**
     * Instantiates a new fav add list query.
     *
     * @param context the context
     * @param prefs   the prefs
     * @param type    the type
     */
    public FavAddListQuery(Context context, SharedPreferences prefs, Type type) {
        super(context, prefs, type);
    }

    /**
     * Gets the response object.
     *
     * @param params the params
     * @return the response object
     */
    public ResponseMessage<T> getResponseObject(String params) {
        String querystring = buildFavAddListUrl(params);

        // A null params is sent as the text null.
        return parseJson(querystring);
    }

    /**
     * Builds the Fav Add List Query String
     *
     * @param params the params
     * @return the string
     */
    private String buildFavAddListUrl(String params) {
        String queryParams;
        try {
            // params is followed by the constant 0. Example: member 1234 and params Work give
            // 1234|Work|0| followed by the timestamp.
            queryParams = mPrefs.getString("member_id", "") + "|" +
                    params + "|" +
                    0 + "|" +
                    DateUtils.getTimeStampQueries();

            return formURL(queryParams, mContext.getString(R.string.fav_station_add_list_path));

        } catch (Exception e) {
            // Any failure while building the string arrives as RuntimeException.
            throw new RuntimeException(e);
        }
    }
}
