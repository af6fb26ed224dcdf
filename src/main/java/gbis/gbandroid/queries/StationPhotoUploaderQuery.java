/*
 * Uploads a station photo by POST. formPhotoURL puts the member and station ids, a title from
 * resources, the comments, a source of 3 and the coordinates into the query string of an http URL
 * on getHost. getResponseObject sends that URL with the image bytes to parsePostJson.
 */
package gbis.gbandroid.queries;

import android.content.Context;
import android.content.SharedPreferences;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.exceptions.CustomConnectionException;
import gbis.gbandroid.exceptions.RequestParsingWSException;
import gbis.gbandroid.utils.FieldEncryption;

import java.lang.reflect.Type;
import java.net.URLEncoder;

public class StationPhotoUploaderQuery<T> extends BaseQuery<T> {

	public StationPhotoUploaderQuery(Context context, SharedPreferences prefs, Type type) {
		super(context, prefs, type);
	}
	 
	public ResponseMessage<T> getResponseObject(int stationId, String comments, double latitude, double longitude, byte[] byteImage)
			throws CustomConnectionException, RequestParsingWSException {
		return parsePostJson(formPhotoURL(stationId, comments, latitude, longitude), byteImage);
	}

	protected String formPhotoURL(int stationId, String comments, double latitude, double longitude) {
		try { 
			// Both ids pass through encryptTripleDES, encode64 and UTF-8 URL encoding; the station
			// id is made text first, so station 42 is encrypted as "42".
			String memberName = URLEncoder.encode(FieldEncryption.encode64(FieldEncryption.encryptTripleDES(mPrefs.getString("member_id", ""))), "UTF-8");
			String smId = URLEncoder.encode(FieldEncryption.encode64(FieldEncryption.encryptTripleDES(Integer.toString(stationId))),"UTF-8");

			return new StringBuilder().append("http://") 
									  .append(getHost())
									  .append(mContext.getString(R.string.upload_station_image_path)) 
									  .append("?")
									  .append("member_name=").append(memberName)
						 			  .append("&").append("sm_id=").append(smId)
									  .append("&").append("title=").append(URLEncoder.encode(mContext.getString(R.string.upload_image_title), "UTF-8"))
									  .append("&").append("desc=").append(URLEncoder.encode(comments, "UTF-8"))
									  .append("&").append("source=").append(3)
									  .append("&").append("lat=").append(latitude)
									  .append("&").append("long=").append(longitude).append("&").toString();
										
		 } catch(Exception e) {  throw new RuntimeException(e); }
	}
}
