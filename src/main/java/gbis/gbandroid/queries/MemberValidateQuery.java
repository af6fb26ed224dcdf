/*
 * Checks a username: just the username and a timestamp are pipe-joined, with no auth_id or fixed 3
 * field, then passed through formURL with the validate-member path and parseJson.
 */
package gbis.gbandroid.queries;

import android.content.Context;
import android.content.SharedPreferences;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.utils.DateUtils;

import java.lang.reflect.Type;

public class MemberValidateQuery<T> extends BaseQuery<T> {

	public MemberValidateQuery(Context context, SharedPreferences prefs, Type type) {
		super(context, prefs, type);
	}

	public ResponseMessage<T> getResponseObject(String username) {
		return parseJson(buildValidateUrl(username));
	}

	private String buildValidateUrl(String username) {
		try {
			// A null username becomes the text "null" rather than an exception.
			String params = new StringBuilder(String.valueOf(username))
									.append("|").append(DateUtils.getTimeStampQueries()).toString();
			
			return formURL(params, mContext.getString(R.string.validate_member_path));
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
