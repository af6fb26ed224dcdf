/*
 * Uploads a member profile photo through the shared photo uploader, posting to
 * Member_Profile_Image_Uploader and expecting a String in the ResponseMessage.
 */
package gbis.gbandroid.queries.v2;

import android.location.Location;

import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.requests.v2.RequestPhotoUploadMessage;

import java.lang.reflect.Type;

public class ProfilePhotoUploaderQuery extends PhotoUploaderQuery<String, RequestPhotoUploadMessage> {
	public static final Type responseType = new TypeToken<ResponseMessage<String>>() {
	}.getType();

	public ProfilePhotoUploaderQuery(Location location) {
		super(location);
	}

	@Override
	protected Type getUploadResponseType() {
		return responseType;
	}

	@Override
	protected String[] getUrlPath() {
		// Returns a new array on each call; the base constructor calls this before this class's
		// fields exist.
		return new String[]{"Member_Profile_Image_Uploader.ashx"};
	}
}
