/*
 * Sends a login request: username, password, a fixed 3 and a query timestamp are joined with
 * pipes, turned into a URL by formURL with the login path, and the reply is parsed by parseJson.
 */
package gbis.gbandroid.queries;

import android.content.Context;
import android.content.SharedPreferences;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.utils.DateUtils;

import java.lang.reflect.Type;

public class MemberLoginQuery<T> extends BaseQuery<T> {

	public MemberLoginQuery(Context context, SharedPreferences prefs, Type type) {
		super(context, prefs, type);
	}

	public ResponseMessage<T> getResponseObject(String username, String password) {
		return parseJson(buildLoginUrl(username, password));
	}

	private String buildLoginUrl(String username, String password) {
		try {
			// String.valueOf turns a null username into the text "null" instead of throwing; any
			// failure while building is rethrown unchecked.
			String params = new StringBuilder(String.valueOf(username))
									.append("|").append(password)
									.append("|").append(3)
									.append("|").append(DateUtils.getTimeStampQueries()).toString();
			
			return formURL(params, mContext.getString(R.string.login_path));
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
