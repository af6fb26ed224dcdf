/*
 * Reports a social-network action. getResponseObject passes the action, win and network ids and
 * the place and user strings to a builder, which places them between the stored member_id and
 * auth_id. It adds a fixed 3 and a timestamp and sends the pipe-joined string through formURL with
 * the social-network-action path and parseJson.
 */
package gbis.gbandroid.queries;

import android.content.Context;
import android.content.SharedPreferences;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.utils.DateUtils;

import java.lang.reflect.Type;

public class SocialMediaActionQuery<T> extends BaseQuery<T>  {

	public SocialMediaActionQuery(Context context, SharedPreferences prefs, Type type) {
		super(context, prefs, type);
	}
	
	public ResponseMessage<T> getResponseObject(int gbActionId, int winId, int socialMediaId, String placeId, String userId) {
		return parseJson(buildSocialActionUrl(gbActionId, winId, socialMediaId, placeId, userId));
	}

	private String buildSocialActionUrl(int gbActionId, int winId, int socialMediaId, String placeId, String userId) { 
		try {
		 
			String params = new StringBuilder(String.valueOf(mPrefs.getString("member_id", "")))
										 .append("|").append(gbActionId)
										 .append("|").append(winId)
										 .append("|").append(socialMediaId)
										 .append("|").append(placeId)
										 .append("|").append(userId)
										 .append("|").append(mPrefs.getString("auth_id", ""))
										 .append("|").append(3)
										 .append("|").append(DateUtils.getTimeStampQueries()).toString();
		
			return formURL(params, mContext.getString(R.string.social_network_action_path));
			
		 }
		 catch (Exception e) { throw new RuntimeException(e); }
	 }
}
