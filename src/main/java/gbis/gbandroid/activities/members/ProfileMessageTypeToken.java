package gbis.gbandroid.activities.members;

import com.google.gson.reflect.TypeToken;
import gbis.gbandroid.entities.ProfileMessage;
import gbis.gbandroid.entities.ResponseMessage;

import java.util.List;

/** The reply type of Profile's query (written from its caller, an anonymous type token once). */
final class ProfileMessageTypeToken extends TypeToken<ResponseMessage<List<ProfileMessage>>> {
	ProfileMessageTypeToken(Profile activity) {
	}
}
