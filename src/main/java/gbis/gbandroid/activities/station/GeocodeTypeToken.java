package gbis.gbandroid.activities.station;

import com.google.gson.reflect.TypeToken;
import gbis.gbandroid.entities.GeocodeMessage;
import gbis.gbandroid.entities.ResponseMessage;


/** The reply type of AddStationMap's query (written from its caller, an anonymous type token once). */
final class GeocodeTypeToken extends TypeToken<ResponseMessage<GeocodeMessage>> {
	GeocodeTypeToken(AddStationMap activity) {
	}
}
