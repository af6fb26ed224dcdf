// Local stand-in for the marketing SDK's places service (GET <base>/geofences?lat=..&lng=..), on 127.0.0.1
// for the tests and the start command. It answers from stubs/servers/places-geofences.json: the geofences
// within 50 km of the point (all of them without a point), gzip-compressed when the caller accepts it.
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * start parses the JSON array once and binds a port the OS picks (port 0), so a caller reads
 * baseUrl after start and calls stop to release it. Distance is a flat-plane approximation: the
 * longitude difference is scaled by the cosine of the asked latitude, with a 6371 km radius. A lat
 * that doesn't parse, or a geofence without coordinates, answers 400 with no body.
 */
public final class PlacesServer {
    private final HttpServer server;
    private final JSONArray geofences;

    private PlacesServer(JSONArray geofences) throws IOException {
        this.geofences = geofences;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/geofences", this::geofences);
        server.start();
    }

    public static PlacesServer start() throws Exception {
        File file = new File("stubs/servers/places-geofences.json");
        return new PlacesServer(new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void geofences(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        JSONArray near = new JSONArray();
        try {
            for (int i = 0; i < geofences.length(); i++) {
                JSONObject geofence = geofences.getJSONObject(i);
                if (!query.containsKey("lat") || distanceKm(geofence, Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lng"))) <= 50) {
                    near.put(geofence);
                }
            }
            byte[] body = new JSONObject().put("geofences", near).toString().getBytes(StandardCharsets.UTF_8);
            String accept = exchange.getRequestHeaders().getFirst("Accept-Encoding");
            if (accept != null && accept.contains("gzip")) {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                    gzip.write(body);
                }
                body = zipped.toByteArray();
                exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            }
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (JSONException | NumberFormatException e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
        }
    }

    private static double distanceKm(JSONObject geofence, double lat, double lng) throws JSONException {
        double dLat = Math.toRadians(geofence.getDouble("latitude") - lat);
        double dLng = Math.toRadians(geofence.getDouble("longitude") - lng) * Math.cos(Math.toRadians(lat));
        return 6371 * Math.sqrt(dLat * dLat + dLng * dLng);
    }
}
