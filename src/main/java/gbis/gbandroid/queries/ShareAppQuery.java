/*
 * Sends a share-app request for the network given by socialMediaId. Member id, auth id, that id, a
 * fixed 3 and a timestamp are pipe-joined, combined with the share-app path by formURL, and the
 * reply is parsed by parseJson.
 */
package gbis.gbandroid.queries;

import android.content.Context;
import android.content.SharedPreferences;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.utils.DateUtils;

import java.lang.reflect.Type;

public class ShareAppQuery<T> extends BaseQuery<T>  {

	public ShareAppQuery(Context context, SharedPreferences prefs, Type type) {
		super(context, prefs, type);
	}
	
	public ResponseMessage<T> getResponseObject(int socialMediaId) {
		return parseJson(buildShareAppUrl(socialMediaId));
	}

	private String buildShareAppUrl(int socialMediaId) { 
		try {
		 
			String params = new StringBuilder(String.valueOf(mPrefs.getString("member_id", "")))
										 .append("|").append(mPrefs.getString("auth_id", ""))
										 .append("|").append(socialMediaId)
										 .append("|").append(3)
										 .append("|").append(DateUtils.getTimeStampQueries()).toString();
		
			return formURL(params, mContext.getString(R.string.share_app_path));
			
		 }
		 catch (Exception e) { throw new RuntimeException(e); }
	 }
}
