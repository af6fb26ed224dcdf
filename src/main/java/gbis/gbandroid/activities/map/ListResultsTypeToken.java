package gbis.gbandroid.activities.map;

import com.google.gson.reflect.TypeToken;
import gbis.gbandroid.entities.ListResults;
import gbis.gbandroid.entities.ResponseMessage;

/** The reply type of MapStations's list query (written from its caller, an anonymous type token once). */
final class ListResultsTypeToken extends TypeToken<ResponseMessage<ListResults>> {
	ListResultsTypeToken(MapStations activity) {
	}
}
