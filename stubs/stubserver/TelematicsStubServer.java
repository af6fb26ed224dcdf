// Stand-in for the mirefen SDKs' servers (telematics/drive-science API, S3 and the quote flow's
// web-bundle host), on 127.0.0.1 only. Answers come from the requests and the data file stubs/stubserver/telematics.json: driver
// tokens for the client/driver pairs listed there, the configuration for holders of an issued
// token, storage of uploaded trip files and posted trips, the web bundles zipped from the files
// listed there, and the partner API's quote-flow visits (POST /partner_api/v1/sdk/profiles/<id>/entered_quote_flow,
// with the integrator's PartnerToken; kept in the requests received).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * Answers every path through one handler on a random loopback port, first logging each request
 * into received and looking up the AUTH_TOKEN header among the tokens it has issued. Routes are
 * tried in order: bundle GETs, S3 PUTs stored in objects under the path after /s3/, both token
 * endpoints and the partner quote-flow call need no token, and any value starting "PartnerToken "
 * with more after it passes that call. Only the configuration GET and the other telematics POSTs
 * below these return 401 without a token. Tokens are random UUIDs held in memory, so each instance
 * knows only its own, and any JSON or runtime error becomes a 400.
 */
public class TelematicsStubServer {
    /** One request as received: method, path and body. */
    public static class Received {
        public final String method, path, body;

        Received(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final JSONObject data;
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    public final List<Received> received = new CopyOnWriteArrayList<>();

    public TelematicsStubServer() throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/stubserver/telematics.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool()); // one slow connection holds up no other request
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        byte[] bytes = exchange.getRequestBody().readAllBytes();
        String body = new String(bytes, StandardCharsets.UTF_8);
        received.add(new Received(method, path, body));
        String token = exchange.getRequestHeaders().getFirst("AUTH_TOKEN");
        String driver = token == null ? null : tokens.get(token);
        boolean authorised = driver != null;
        try {
            if (method.equals("GET") && data.getJSONObject("bundles").has(path)) {
                reply(exchange, 200, zip(data.getJSONObject("bundles").getJSONObject(path)), "application/zip");
            } else if (method.equals("PUT") && path.startsWith("/s3/")) {
                objects.put(path.substring(4), bytes);
                reply(exchange, 200, "{}");
            } else if (path.equals("/drive_science_api/driver_tokens")) {
                JSONObject request = new JSONObject(body);
                JSONArray drivers = data.getJSONObject("clients").optJSONArray(request.optString("client_id"));
                boolean known = drivers != null && drivers.toString().contains(JSONObject.quote(request.optString("driver_id")));
                reply(exchange, known ? 201 : 404, known ? new JSONObject().put("driver_token", issue(request.optString("driver_id"))).toString() : "{}");
            } else if (method.equals("POST") && path.matches("/partner_api/v1/sdk/profiles/[^/]+/entered_quote_flow")) {
                String key = exchange.getRequestHeaders().getFirst("Authorization");
                boolean partner = key != null && key.startsWith("PartnerToken ") && key.length() > 13;
                reply(exchange, partner ? 201 : 401, "{}");
            } else if (path.equals("/telematics_api/driver_token")) {
                String client = new JSONObject(body).optString("client_id");
                boolean known = data.getJSONObject("clients").has(client);
                reply(exchange, known ? 201 : 404, known ? new JSONObject().put("driver_token", issue(client)).toString() : "{}");
            } else if (!authorised) {
                reply(exchange, 401, "{}");
            } else if (method.equals("GET") && path.equals("/telematics_api/configuration")) {
                reply(exchange, 200, new JSONObject().put("configuration", configurationFor(driver)).toString());
            } else if (method.equals("POST") && path.startsWith("/telematics_api/")) {
                reply(exchange, 201, new JSONObject().put("id", received.size()).toString());
            } else {
                reply(exchange, 404, "{}");
            }
        } catch (org.json.JSONException | RuntimeException e) {
            reply(exchange, 400, "{}");
        }
    }

    private String issue(String driver) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, driver);
        return token;
    }

    /** The shared configuration with the driver's own settings from the data file laid over it. */
    private JSONObject configurationFor(String driver) throws org.json.JSONException {
        JSONObject configuration = new JSONObject(data.getJSONObject("configuration").toString());
        JSONObject own = data.getJSONObject("driver_configuration").optJSONObject(driver);
        for (java.util.Iterator<String> keys = own == null ? java.util.Collections.emptyIterator() : own.keys(); keys.hasNext(); ) {
            String key = keys.next();
            configuration.put(key, own.get(key));
        }
        return configuration;
    }

    /** A zip of the named files, as the web-bundle host serves it. */
    private static byte[] zip(JSONObject files) throws IOException, org.json.JSONException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            for (java.util.Iterator<String> names = files.keys(); names.hasNext(); ) {
                String name = names.next();
                zip.putNextEntry(new java.util.zip.ZipEntry(name));
                zip.write(files.getString(name).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        reply(exchange, status, body.getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private static void reply(HttpExchange exchange, int status, byte[] out, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }
}
