package gbis.gbandroid.activities.settings;

import com.google.gson.reflect.TypeToken;
import gbis.gbandroid.entities.ResponseMessage;

/** The reply type of FeedBack's query (written from its caller, an anonymous type token once). */
final class FeedBackResponseType extends TypeToken<ResponseMessage<Boolean>> {
	FeedBackResponseType(FeedBack activity) {
	}
}
