// a station's emergency-status history for GbWebServer: GET /poi/v1/poi/<id>/emergency_status?limit gives
// the reports on that station: the data file's emergencyStatusHistory (each made minutes_ago before the request) and
// the updates posted since (POST /poi/v1/emergency_status), split by what they report (has_gas, has_power, has_diesel),
// newest first, at most limit of each; a report without a nick name is a visitor's. No further page (next_cursor 0).
package servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class EmergencyStatusEndpoints {
    private EmergencyStatusEndpoints() {
    }

    static JsonObject history(JsonArray stored, List<JsonObject> posted, int poiId, int limit) {
        List<JsonObject> reports = new ArrayList<>();
        OffsetDateTime now = OffsetDateTime.now(ZoneOffset.UTC);
        for (JsonElement element : stored) {
            JsonObject report = element.getAsJsonObject().deepCopy();
            if (report.get("poi_id").getAsInt() != poiId) continue;
            report.addProperty("update_date", now.minusMinutes(report.remove("minutes_ago").getAsLong()).toString());
            reports.add(report);
        }
        for (JsonObject update : posted) {
            if (update.get("poi_id").getAsInt() == poiId) reports.add(update.deepCopy());
        }
        reports.sort(Comparator.comparing((JsonObject report) ->
                OffsetDateTime.parse(report.get("update_date").getAsString()).toInstant()).reversed());

        JsonObject answer = new JsonObject();
        JsonObject metadata = new JsonObject();
        metadata.addProperty("next_cursor", 0);
        answer.add("_metadata", metadata);
        for (String type : new String[] {"has_gas", "has_power", "has_diesel"}) answer.add(type, new JsonArray());
        for (JsonObject report : reports) {
            JsonArray list = answer.getAsJsonArray(report.get("report_type").getAsString());
            if (list.size() >= limit) continue;
            JsonElement name = report.get("nick_name");
            if (name == null || name.isJsonNull() || name.getAsString().isEmpty()) report.addProperty("nick_name", "Visitor");
            report.remove("poi_id");
            list.add(report);
        }
        return answer;
    }
}
