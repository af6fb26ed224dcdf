/*
 * Submits a new-member registration: the four form values, the constant "AN", the stored auth_id
 * and a timestamp are joined with pipes, sent through formURL with the register path and parsed by
 * parseJson.
 */
package gbis.gbandroid.queries;

import android.content.Context;
import android.content.SharedPreferences;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.utils.DateUtils;

import java.lang.reflect.Type;

public class MemberRegisterQuery<T> extends BaseQuery<T> {

	public MemberRegisterQuery(Context context, SharedPreferences prefs,Type type) {
		super(context, prefs, type);
	}

	public ResponseMessage<T> getResponseObject(String email, String password, String zipCode, String username) {
		return parseJson(buildRegisterUrl(email, password, zipCode, username));
	}

	private String buildRegisterUrl(String email, String password, String zipCode, String username) {
		try {
			// The joined order is username, email, zip code, password, unlike the parameter order;
			// slots are positional, so reordering the appends changes which value lands in each
			// slot.
			String params = new StringBuilder(String.valueOf(username))
									.append("|").append(email)
									.append("|").append(zipCode)
									.append("|").append(password)
									.append("|").append("AN")
									.append("|").append(mPrefs.getString("auth_id", ""))
									.append("|").append(DateUtils.getTimeStampQueries()).toString();
			
			return formURL(params, mContext.getString(R.string.register_path));
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
