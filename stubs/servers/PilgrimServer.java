// Local stand-in for the visit SDK's service (POST <base>/v2/pilgrim/events?client_id=..&client_secret=..), on
// 127.0.0.1 for the tests and the start command. It takes the events of the clients listed in
// stubs/servers/pilgrim-clients.json (id and secret must match; others get 401) and keeps them.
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

public final class PilgrimServer {
    private final HttpServer server;
    private final JSONObject clients;
    private final List<String> messages = Collections.synchronizedList(new ArrayList<>());

    private PilgrimServer(JSONObject clients) throws IOException {
        this.clients = clients;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v2/pilgrim/events", this::events);
        server.start();
    }

    public static PilgrimServer start() throws Exception {
        File file = new File("stubs/servers/pilgrim-clients.json");
        return new PilgrimServer(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The messages of the events taken so far. */
    public List<String> messages() {
        return new ArrayList<>(messages);
    }

    public void stop() {
        server.stop(0);
    }

    private void events(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String secret = clients.optString(String.valueOf(query.get("client_id")), null);
        if (secret == null || !secret.equals(query.get("client_secret"))) {
            send(exchange, 401, "{\"error\":\"unknown client\"}");
            return;
        }
        try {
            JSONArray events = new JSONArray(read(exchange.getRequestBody()));
            for (int i = 0; i < events.length(); i++) messages.add(events.getJSONObject(i).optString("message"));
            send(exchange, 200, "{\"received\":" + events.length() + "}");
        } catch (JSONException e) {
            send(exchange, 400, "{\"error\":\"bad events\"}");
        }
    }

    /** A JSON answer (DrivingEngineServer answers through it too). */
    static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return buf.toString("UTF-8");
    }
}
