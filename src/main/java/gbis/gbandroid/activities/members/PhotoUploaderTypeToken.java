package gbis.gbandroid.activities.members;

import com.google.gson.reflect.TypeToken;
import gbis.gbandroid.entities.ResponseMessage;

/** The reply type of ProfilePhotoUploader's query (written from its caller, an anonymous type token once). */
final class PhotoUploaderTypeToken extends TypeToken<ResponseMessage<Void>> {
	PhotoUploaderTypeToken(ProfilePhotoUploader activity) {
	}
}
