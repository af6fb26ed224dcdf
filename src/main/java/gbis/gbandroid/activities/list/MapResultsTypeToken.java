package gbis.gbandroid.activities.list;

import com.google.gson.reflect.TypeToken;
import gbis.gbandroid.entities.MapResults;
import gbis.gbandroid.entities.ResponseMessage;

/** The reply type of ListStations's query (written from its caller, an anonymous type token once). */
final class MapResultsTypeToken extends TypeToken<ResponseMessage<MapResults>> {
	MapResultsTypeToken(ListStations activity) {
	}
}
