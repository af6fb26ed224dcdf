// the loyalty service's parking passes (ParkWhiz bookings) for GbWebServer, from the data file's parkingBookings:
// GET /loyalty/parkwhiz/bookings?type&per_page&page a page (from 1) of the passes of that type: upcoming (not ended nor
// cancelled, soonest first), previous (ended or cancelled, latest end first) or all, with total_records;
// GET /loyalty/parkwhiz/bookings/<id> one pass (404 for an unknown one); the saved payment methods and a new booking.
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

    /**
     * GET /loyalty/parkwhiz/quotes?latitude&longitude&distance&start_time&end_time: the data file's parkingQuotes within
     * distance miles (5 without one) of the point, nearest first, each for the asked window, with the amenities and their
     * sections (parkingAmenities, parkingFilterSections); none (404) without a point or a window.
     */
    static JsonObject quotes(JsonObject data, Map<String, String> query) {
        if (!query.containsKey("latitude") || !query.containsKey("longitude") || !query.containsKey("start_time") || !query.containsKey("end_time")) {
            return null;
        }
        double lat = Double.parseDouble(query.get("latitude"));
        double lng = Double.parseDouble(query.get("longitude"));
        double miles = Double.parseDouble(query.getOrDefault("distance", "5"));
        List<JsonObject> near = new ArrayList<>();
        for (JsonElement each : data.getAsJsonArray("parkingQuotes")) {
            JsonObject quote = each.getAsJsonObject();
            if (miles(lat, lng, quote) <= miles) {
                JsonObject copy = quote.deepCopy();
                copy.addProperty("start_time", query.get("start_time"));
                copy.addProperty("end_time", query.get("end_time"));
                near.add(copy);
            }
        }
        near.sort(Comparator.comparingDouble(q -> miles(lat, lng, q)));
        JsonObject answer = new JsonObject();
        answer.add("amenities", data.has("parkingAmenities") ? data.get("parkingAmenities") : new JsonArray());
        answer.add("filter_sections", data.has("parkingFilterSections") ? data.get("parkingFilterSections") : new JsonArray());
        JsonArray quotes = new JsonArray();
        near.forEach(quotes::add);
        answer.add("quotes", quotes);
        return answer;
    }

    private static double miles(double lat, double lng, JsonObject quote) {
        double dLat = Math.toRadians(quote.get("latitude").getAsDouble() - lat);
        double dLng = Math.toRadians(quote.get("longitude").getAsDouble() - lng);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(quote.get("latitude").getAsDouble())) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 3958.8 * Math.asin(Math.sqrt(h));
    }

    /** GET /loyalty/parkwhiz/payment_methods: the member's saved cards (the data file's parkingPaymentMethods). */
    static JsonObject paymentMethods(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.add("payment_methods", data.has("parkingPaymentMethods") ? data.getAsJsonArray("parkingPaymentMethods") : new JsonArray());
        return answer;
    }

    /** DELETE /loyalty/parkwhiz/payment_methods/<id>: that saved card removed (null, 404, for an unknown one). */
    static JsonObject deletePaymentMethod(JsonObject data, String paymentMethodId) {
        synchronized (data) {
            JsonArray methods = data.getAsJsonArray("parkingPaymentMethods");
            for (int i = 0; i < methods.size(); i++) {
                if (methods.get(i).getAsJsonObject().get("payment_method_id").getAsString().equals(paymentMethodId)) {
                    methods.remove(i);
                    return new JsonObject();
                }
            }
        }
        return null;
    }

    /**
     * POST /loyalty/parkwhiz/bookings: books a quote of the data file's parkingQuotes for its time, as a new pass of
     * parkingBookings. Null (404) for an unknown quote; an "error" (422) when the price isn't the quote's or no payment is
     * given (a saved card of parkingPaymentMethods, a one-time nonce, or the app's wallet). Nothing is charged.
     */
    static JsonObject book(JsonObject data, JsonObject request) {
        JsonObject quote = null;
        for (JsonElement each : data.getAsJsonArray("parkingQuotes")) {
            if (each.getAsJsonObject().get("quote_id").getAsString().equals(text(request, "quote_id"))) quote = each.getAsJsonObject();
        }
        if (quote == null) return null;
        if (!Double.valueOf(Double.parseDouble(text(request, "final_price"))).equals(quote.get("price").getAsDouble())) {
            return error("The price of this parking has changed.");
        }
        String paymentType;
        if (request.has("payment_method_id")) {
            boolean saved = false;
            for (JsonElement each : paymentMethods(data).getAsJsonArray("payment_methods")) {
                saved |= each.getAsJsonObject().get("payment_method_id").getAsString().equals(text(request, "payment_method_id"));
            }
            if (!saved) return error("Unknown payment method.");
            paymentType = "credit_card";
        } else if (request.has("payment_method_nonce") && !text(request, "payment_method_nonce").isEmpty()) {
            paymentType = text(request, "payment_method_nonce").startsWith("fake-google-pay") ? "google_pay" : "credit_card";
        } else if (request.has("pay_with_solbetor") && request.get("pay_with_solbetor").getAsBoolean()) {
            paymentType = "pay_with_solbetor";
        } else {
            return error("A payment method is required.");
        }
        JsonObject booking = new JsonObject();
        synchronized (data) {
            JsonArray bookings = data.getAsJsonArray("parkingBookings");
            String id = "pw-" + (2000 + bookings.size());
            booking.addProperty("booking_id", id);
            for (String key : new String[]{"start_time", "end_time", "location_name", "latitude", "longitude", "address", "how_to_find", "validation_steps"}) {
                if (quote.has(key)) booking.add(key, quote.get(key));
            }
            booking.addProperty("scan_code", id.replace("-", "").toUpperCase());
            JsonObject payment = new JsonObject();
            payment.addProperty("type", paymentType);
            payment.addProperty("total", text(request, "final_price"));
            booking.add("payment_info", payment);
            if (!booking.has("validation_steps")) booking.add("validation_steps", new JsonArray());
            bookings.add(booking);
        }
        return booking;
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    private static JsonObject error(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", message);
        return answer;
    }
}
