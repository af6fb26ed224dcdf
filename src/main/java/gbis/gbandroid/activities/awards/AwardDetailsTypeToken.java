package gbis.gbandroid.activities.awards;

import com.google.gson.reflect.TypeToken;
import gbis.gbandroid.entities.AwardsMessage;
import gbis.gbandroid.entities.ResponseMessage;

import java.util.List;

/** The reply type of AwardDetails's query (written from its caller, an anonymous type token once). */
final class AwardDetailsTypeToken extends TypeToken<ResponseMessage<List<AwardsMessage>>> {
	AwardDetailsTypeToken(AwardDetails activity) {
	}
}
