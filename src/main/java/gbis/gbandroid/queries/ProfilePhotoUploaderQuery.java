/*
 * Uploads a profile image by POST. formPhotoURL builds an http URL on getHost with the upload path
 * and a member_name query value. getResponseObject passes that URL and the raw image bytes to
 * parsePostJson, whose connection and parsing exceptions it declares.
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

public class ProfilePhotoUploaderQuery<T> extends BaseQuery<T> {

	public ProfilePhotoUploaderQuery(Context context, SharedPreferences prefs, Type type) {
		super(context, prefs, type);
	}
	 
	public ResponseMessage<T> getResponseObject(byte[] byteImage) throws CustomConnectionException, RequestParsingWSException {
		return parsePostJson(formPhotoURL(), byteImage);
	}
	
	protected String formPhotoURL() {
		try { 
			// The member id goes through encryptTripleDES, then encode64, then UTF-8 URL encoding,
			// so any +, / or = from the Base64 step is escaped and cannot break the query string.
			String memberName = URLEncoder.encode(FieldEncryption.encode64(FieldEncryption.encryptTripleDES(
					mPrefs.getString("member_id", ""))), "UTF-8");
			 
			return new StringBuilder().append("http://") 
									  .append(getHost())
									  .append(mContext.getString(R.string.upload_profile_image_path)) 
									  .append("?")
									  .append("member_name=").append(memberName).toString();

		} 
		catch(Exception e) {  throw new RuntimeException(e); }
	}
}
