package gbis.gbandroid.queries;

import android.content.Context;
import android.content.SharedPreferences;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.utils.DateUtils;

import java.lang.reflect.Type;

/**
 * This Query is responsible for Building Awards List Path URL.
 */
public class AwardsListQuery<T> extends BaseQuery<T> {
    /**
     * Instantiates a new awards list query.
     *
     * @param context the context
     * @param prefs   the prefs
     * @param type    the type
     */
    public AwardsListQuery(Context context, SharedPreferences prefs, Type type) {
        super(context, prefs, type);
    }

    /**
     * Gets the response object.
     *
     * @return the response object
     */
    public ResponseMessage<T> getResponseObject() {
        String querystring = buildAwardsListUrl();

        return parseJson(querystring);
    }

    /**
     * Builds the Award List Query String
     *
     * @return the string
     */
    private String buildAwardsListUrl() {
        String queryParams;
        try {
            // Only member_id and the timestamp are sent. With nothing stored the string starts
            // with a bare pipe.
            queryParams = mPrefs.getString("member_id", "") + "|" +
                    DateUtils.getTimeStampQueries();

            return formURL(queryParams, mContext.getString(R.string.awards_list_path));

        } catch (Exception e) {
            // Any failure while building the string arrives as RuntimeException.
            throw new RuntimeException(e);
        }
    }
}
