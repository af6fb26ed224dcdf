package gbis.gbandroid.queries;

import android.content.Context;
import android.content.SharedPreferences;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.utils.DateUtils;

import java.lang.reflect.Type;

/**
 * This Query is responsible for Building Award Details Path URL.
 */
public class AwardDetailsQuery<T> extends BaseQuery<T> {

    /**
     * Instantiates a new award details query.
     *
     * @param context the context
     * @param prefs   the prefs
     * @param type    the type
     */
    public AwardDetailsQuery(Context context, SharedPreferences prefs, Type type) {
        super(context, prefs, type);
    }

    /**
     * Gets the response object.
     *
     * @param awardId the award id
     * @return the response object
     */
    public ResponseMessage<T> getResponseObject(int awardId) {
        String querystring = buildAwardDetailsUrl(awardId);

        return parseJson(querystring);
    }

    /**
     * Builds the Award Details Query String
     *
     * @param awardId the award id
     * @return the string
     */
    private String buildAwardDetailsUrl(int awardId) {
        String queryParams;
        try {

            // member_id is empty when not stored. Example: member 1234 and award 7 give 1234|7|
            // followed by the timestamp.
            queryParams = mPrefs.getString("member_id", "") + "|" +
                    awardId + "|" +
                    DateUtils.getTimeStampQueries();

            return formURL(queryParams, mContext.getString(R.string.awards_details_path));

        } catch (Exception e) {
            // Any failure while building the string arrives as RuntimeException.
            throw new RuntimeException(e);
        }
    }
}
