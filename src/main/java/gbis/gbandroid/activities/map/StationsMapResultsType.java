package gbis.gbandroid.activities.map;

import com.google.gson.reflect.TypeToken;
import gbis.gbandroid.entities.MapResults;
import gbis.gbandroid.entities.ResponseMessage;

/** The reply type of MapStationsBase's query (written from its caller, an anonymous type token once). */
final class StationsMapResultsType extends TypeToken<ResponseMessage<MapResults>> {
	StationsMapResultsType(MapStationsBase activity) {
	}
}
