/*
 * Builds a social-network login URL but does not send it. It uses neither formURL nor parseJson
 * and returns the service path resource plus a q parameter made from the member, action and auth
 * fields.
 */
package gbis.gbandroid.queries;

import android.content.Context;
import android.content.SharedPreferences;

import gbis.gbandroid.R;
import gbis.gbandroid.utils.DateUtils;
import gbis.gbandroid.utils.FieldEncryption;

import java.lang.reflect.Type;
import java.net.URLEncoder;

public class SocialMediaQuery<T> extends BaseQuery<T>  {

	public SocialMediaQuery(Context context, SharedPreferences prefs, Type type) {
		super(context, prefs, type);
	}
	
	@SuppressWarnings("deprecation")
	public String formLoginURL(int gbActionId) {
		try { 
			String params = new StringBuilder(String.valueOf(mPrefs.getString("member_id", "")))
											.append("|").append(gbActionId)
											.append("|").append(mPrefs.getString("auth_id", ""))
											.append("|").append(3)
											.append("|").append(DateUtils.getTimeStampQueries()).toString();
			
			// The q value is the pipe-joined string passed through encryptTripleDES, encode64 and
			// the one-argument URLEncoder.encode, which uses the platform default charset.
			return new StringBuilder().append(mContext.getString(R.string.social_network_service_path))
									  .append("?q=")
									  .append(URLEncoder.encode(FieldEncryption.encode64(FieldEncryption.encryptTripleDES(params)))).toString();
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
