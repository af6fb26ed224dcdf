package gbis.gbandroid.activities.settings;

import com.google.gson.reflect.TypeToken;
import gbis.gbandroid.entities.ResponseMessage;

/** The reply type of SocialMedia's query (written from its caller, an anonymous type token once). */
final class SocialMediaActionResponseType extends TypeToken<ResponseMessage<Boolean>> {
	SocialMediaActionResponseType(SocialMedia activity) {
	}
}
