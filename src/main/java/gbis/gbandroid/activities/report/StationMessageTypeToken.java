package gbis.gbandroid.activities.report;

import com.google.gson.reflect.TypeToken;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.StationMessage;

import java.util.List;

/** The reply type of ReportPrices's query (written from its caller, an anonymous type token once). */
final class StationMessageTypeToken extends TypeToken<ResponseMessage<List<StationMessage>>> {
	StationMessageTypeToken(ReportPrices activity) {
	}
}
