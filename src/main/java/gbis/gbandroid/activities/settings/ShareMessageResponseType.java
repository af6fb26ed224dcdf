package gbis.gbandroid.activities.settings;

import com.google.gson.reflect.TypeToken;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.ShareMessage;

/** The reply type of ShareApp's query (written from its caller, an anonymous type token once). */
final class ShareMessageResponseType extends TypeToken<ResponseMessage<ShareMessage>> {
	ShareMessageResponseType(ShareApp activity) {
	}
}
