package gbis.gbandroid.activities.favorites;

import com.google.gson.reflect.TypeToken;
import gbis.gbandroid.entities.ResponseMessage;

/** The reply type of Favourites's query (written from its caller, an anonymous type token once). */
final class RemoveStationTypeToken extends TypeToken<ResponseMessage<Integer>> {
	RemoveStationTypeToken(Favourites activity) {
	}
}
