package gbis.gbandroid.activities.station;

import com.google.gson.reflect.TypeToken;
import gbis.gbandroid.utils.xmlparser.autocompwebservice.AutoCompMessage;
import gbis.gbandroid.entities.ResponseMessage;

import java.util.List;

/** The reply type of AddStationMap's query (written from its caller, an anonymous type token once). */
final class CityListTypeToken extends TypeToken<ResponseMessage<List<AutoCompMessage>>> {
	CityListTypeToken(AddStationMap activity) {
	}
}
