// Local stand-in for the beacon SDK's service (the "Mothership": POST <base>/xone/v1/<call>), on 127.0.0.1
// for the tests and the start command. It answers from stubs/servers/xone-venues.json: lookupBeacons gives
// the venues whose regions hold the beacons asked about (other beacons come back as suppressed),
// nearbyVenues the venues within 5 km of the location, sendEvents counts what it got; every answer carries
// the file's config when the caller's configVersion differs. GET /listing/<venue> serves a venue's page.
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the Xone calls from a fixed JSON file on a random loopback port, so start() is the only
 * way to build one, and stop() ends it. The call handler reads the query and the form-encoded
 * body, picks the action from the last path segment, adds the file's config whenever the
 * configVersion query value differs, and swaps each {{base}} in the reply for baseUrl(). Beacons
 * match a venue on proximityUUID ignoring case plus exact major and minor; nearbyVenues uses a
 * flat distance, where a 0.01° latitude step is about 1,112 m. A JSON error gives 400, and
 * events() returns a copy of the event names received so far.
 */
public final class XoneServer {
    private final HttpServer server;
    private final JSONObject data;
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    private XoneServer(JSONObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/xone/v1/", this::call);
        server.createContext("/listing/", this::listing);
        server.start();
    }

    public static XoneServer start() throws Exception {
        File file = new File("stubs/servers/xone-venues.json");
        return new XoneServer(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
    }

    /** The base url the SDK's beaconServiceBaseUrl setting takes. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The names of the events the SDK has sent so far. */
    public List<String> events() {
        return new ArrayList<>(events);
    }

    public void stop() {
        server.stop(0);
    }

    private void call(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        Map<String, String> form = parse(read(exchange.getRequestBody()));
        try {
            JSONObject answer = new JSONObject();
            String call = path.substring(path.lastIndexOf('/') + 1);
            if (call.equals("sendEvents")) {
                JSONArray sent = new JSONArray(form.getOrDefault("trackedEvents", "[]"));
                for (int i = 0; i < sent.length(); i++) events.add(sent.getJSONObject(i).optString("event"));
                answer.put("received", sent.length());
            } else if (call.equals("lookupBeacons")) {
                lookup(new JSONArray(query.getOrDefault("beacons", "[]")), answer);
            } else if (call.equals("nearbyVenues")) {
                nearby(new JSONObject(query.getOrDefault("location", "{}")), answer);
            }
            JSONObject config = data.getJSONObject("config");
            if (!config.optString("configVersion").equals(query.get("configVersion"))) answer.put("config", config);
            send(exchange, 200, "application/json", answer.toString().replace("{{base}}", baseUrl()));
        } catch (JSONException e) {
            send(exchange, 400, "text/plain", e.getMessage());
        }
    }

    private void lookup(JSONArray beacons, JSONObject answer) throws JSONException {
        JSONArray venues = new JSONArray(), suppress = new JSONArray();
        for (int b = 0; b < beacons.length(); b++) {
            JSONObject beacon = beacons.getJSONObject(b);
            JSONObject venue = venueOf(beacon);
            if (venue == null) suppress.put(beacon); else venues.put(publicVenue(venue));
        }
        answer.put("venues", venues).put("suppress", suppress);
    }

    private JSONObject venueOf(JSONObject beacon) throws JSONException {
        JSONArray all = data.getJSONArray("venues");
        for (int v = 0; v < all.length(); v++) {
            JSONArray regions = all.getJSONObject(v).getJSONArray("regions");
            for (int r = 0; r < regions.length(); r++) {
                JSONObject known = regions.getJSONObject(r).getJSONObject("beacon");
                if (known.getString("proximityUUID").equalsIgnoreCase(beacon.optString("proximityUUID"))
                        && known.getInt("major") == beacon.optInt("major") && known.getInt("minor") == beacon.optInt("minor")) {
                    return all.getJSONObject(v);
                }
            }
        }
        return null;
    }

    private void nearby(JSONObject location, JSONObject answer) throws JSONException {
        JSONArray venues = new JSONArray(), all = data.getJSONArray("venues");
        for (int v = 0; v < all.length(); v++) {
            JSONObject venue = all.getJSONObject(v);
            double dLat = Math.toRadians(venue.getDouble("latitude") - location.optDouble("latitude"));
            double dLon = Math.toRadians(venue.getDouble("longitude") - location.optDouble("longitude"))
                    * Math.cos(Math.toRadians(venue.getDouble("latitude")));
            if (6371000 * Math.sqrt(dLat * dLat + dLon * dLon) <= 5000) venues.put(publicVenue(venue));
        }
        answer.put("venues", venues);
    }

    private static JSONObject publicVenue(JSONObject venue) throws JSONException {
        return new JSONObject().put("id", venue.get("id")).put("description", venue.get("description"))
                .put("regions", venue.get("regions"));
    }

    private void listing(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/listing/".length());
        try {
            JSONArray all = data.getJSONArray("venues");
            for (int v = 0; v < all.length(); v++) {
                if (all.getJSONObject(v).getString("id").equals(id)) {
                    exchange.getResponseHeaders().add("X-Xone-Venue", id);
                    send(exchange, 200, "text/html", all.getJSONObject(v).getString("listingHtml"));
                    return;
                }
            }
        } catch (JSONException e) {
            // falls through to not found
        }
        send(exchange, 404, "text/plain", "no venue " + id);
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parse(String encoded) throws IOException {
        Map<String, String> values = new HashMap<>();
        if (encoded == null) return values;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return values;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return buf.toString("UTF-8");
    }
}
