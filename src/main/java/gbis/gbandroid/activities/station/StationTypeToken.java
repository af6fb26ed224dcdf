package gbis.gbandroid.activities.station;

import com.google.gson.reflect.TypeToken;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.StationMessage;

import java.util.List;

/** The reply type of StationDetails's query (written from its caller, an anonymous type token once; the station widget's too). */
public final class StationTypeToken extends TypeToken<ResponseMessage<List<StationMessage>>> {
	public StationTypeToken(android.content.Context activity) {
	}
}
