/*
 * Requests the stored member's profile. Its pipe-joined parameters come only from the saved
 * member_id, a fixed 3 and a timestamp, so it takes no arguments and uses whichever member is in
 * the preferences when it is called.
 */
package gbis.gbandroid.queries;

import android.content.Context;
import android.content.SharedPreferences;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.utils.DateUtils;

import java.lang.reflect.Type;

public class MemberProfileQuery<T> extends BaseQuery<T> {

	public MemberProfileQuery(Context context, SharedPreferences prefs, Type type) {
		super(context, prefs, type);
	}

	public ResponseMessage<T> getResponseObject() {
		return parseJson(buildProfileUrl());
	}

	private String buildProfileUrl() {
		try {
			String params = new StringBuilder(String.valueOf(mPrefs.getString("member_id", "")))
									.append("|").append(3)
									.append("|").append(DateUtils.getTimeStampQueries()).toString();

			return formURL(params, mContext.getString(R.string.profile_path));

		}
		catch (Exception e) {
			// Checked failures from building the URL reach callers as a RuntimeException carrying
			// the cause.
			throw new RuntimeException(e);
		}
	}

}
