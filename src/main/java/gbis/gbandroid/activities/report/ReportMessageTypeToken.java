package gbis.gbandroid.activities.report;

import com.google.gson.reflect.TypeToken;
import gbis.gbandroid.entities.ReportMessage;
import gbis.gbandroid.entities.ResponseMessage;

/** The reply type of ReportPrices's query (written from its caller, an anonymous type token once). */
final class ReportMessageTypeToken extends TypeToken<ResponseMessage<ReportMessage>> {
	ReportMessageTypeToken(ReportPrices activity) {
	}
}
