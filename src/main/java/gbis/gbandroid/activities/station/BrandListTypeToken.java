package gbis.gbandroid.activities.station;

import com.google.gson.reflect.TypeToken;
import gbis.gbandroid.entities.BrandAutoCompMessage;
import gbis.gbandroid.entities.ResponseMessage;

import java.util.List;

/** The reply type of AddStationMap's query (written from its caller, an anonymous type token once). */
final class BrandListTypeToken extends TypeToken<ResponseMessage<List<BrandAutoCompMessage>>> {
	BrandListTypeToken(AddStationMap activity) {
	}
}
