// park7: the loyalty service's parking passes (ParkWhiz bookings) for GbWebServer, from the data file's parkingBookings:
// GET /loyalty/parkwhiz/bookings?type&per_page&page a page (from 1) of the passes of that type: upcoming (not ended nor
// cancelled, soonest first), previous (ended or cancelled, latest end first) or all, with total_records;
// GET /loyalty/parkwhiz/bookings/<id> one pass (404 for an unknown one).
package servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class ParkingEndpoints {
    private ParkingEndpoints() {
    }

    static JsonObject bookings(JsonArray all, Map<String, String> query) {
        String type = query.getOrDefault("type", "all").toLowerCase();
        int perPage = Integer.parseInt(query.getOrDefault("per_page", "10"));
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        OffsetDateTime now = OffsetDateTime.now();
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonElement element : all) {
            JsonObject booking = element.getAsJsonObject();
            boolean previous = booking.has("cancelled_at") || end(booking).isBefore(now);
            if (type.equals("all") || type.equals("previous") == previous) chosen.add(booking);
        }
        Comparator<JsonObject> order = type.equals("previous") ? Comparator.comparing(ParkingEndpoints::end).reversed()
                : Comparator.comparing(b -> OffsetDateTime.parse(b.get("start_time").getAsString()));
        chosen.sort(order);
        JsonArray bookings = new JsonArray();
        chosen.stream().skip((long) (page - 1) * perPage).limit(perPage).forEach(bookings::add);
        JsonObject answer = new JsonObject();
        answer.addProperty("total_records", chosen.size());
        answer.add("bookings", bookings);
        return answer;
    }

    private static OffsetDateTime end(JsonObject booking) {
        return OffsetDateTime.parse(booking.get("end_time").getAsString());
    }
}
