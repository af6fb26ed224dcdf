package gbis.gbandroid.queries;

import android.content.Context;
import android.content.SharedPreferences;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.exceptions.CustomConnectionException;
import gbis.gbandroid.exceptions.RequestParsingWSException;
import gbis.gbandroid.utils.DateUtils;

import java.lang.reflect.Type;

/**
 * This Query is responsible for Build Feed Back Path URL.
 */
public class FeedBackQuery<T> extends BaseQuery<T> {
    /**
     * Instantiates a new feed back query.
     *
     * @param context the context
     * @param prefs   the prefs
     * @param type    the type
     */
    public FeedBackQuery(Context context, SharedPreferences prefs, Type type) {
        super(context, prefs, type);
    }

    /**
     * Gets the response object.
     *
     * @param feedback the feedback
     * @param body     the body
     * @return the response object
     * @throws CustomConnectionException  the custom connection exception
     * @throws RequestParsingWSException the request parsing ws exception
     */
    public ResponseMessage<T> getResponseObject(String feedback, byte[] body) throws CustomConnectionException, RequestParsingWSException {
        String querystring = buildFeedbackUrl(feedback);

        // The body bytes are posted separately from the query string.
        return parsePostJson(querystring, body);
    }

    /**
     * Builds the Feedback Query String
     *
     * @param feedback the feedback
     * @return the string
     */
    private String buildFeedbackUrl(String feedback) {
        String queryParams;
        try {
            // The feedback text is kept only when no member_id is stored. Signed-in members send
            // an empty field.
            feedback = !mPrefs.getString("member_id", "").equals("") ? "" : feedback;

            // Example: no member stored and feedback hi give |hi|3|, then auth_id, a pipe and the
            // timestamp.
            queryParams = mPrefs.getString("member_id", "") + "|" +
                    feedback + "|" +
                    3 + "|" +
                    mPrefs.getString("auth_id", "") + "|" +
                    DateUtils.getTimeStampQueries();

            return formURL(queryParams, mContext.getString(R.string.feedback_path));

        } catch (Exception e) {
            // Any failure while building the string arrives as RuntimeException.
            throw new RuntimeException(e);
        }
    }
}
