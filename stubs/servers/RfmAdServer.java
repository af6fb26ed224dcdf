// Local stand-in for the ad SDK's ad server (POST <server>/ad_request), on 127.0.0.1 for the tests and the
// start command. It answers from stubs/servers/rfm-ads.json: the ads listed for the request's "pub" and
// "adtype" (banner or interstitial), with {{appid}} in a creative replaced by the request's app id; an
// unknown publisher gets no ads.
package servers;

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
import java.util.HashMap;
import java.util.Map;

/**
 * start() reads the data file relative to the working directory and binds port 0, so callers must
 * take the real port from baseUrl(). Each request to /ad_request, whatever its method, is
 * form-decoded, kept as lastRequest (null until the first one) and answered as {"ads": [...]}. A
 * JSONException while building that answer gives a 500 with no body.
 */
public final class RfmAdServer {
    private final HttpServer server;
    private final JSONObject data;
    private volatile Map<String, String> lastRequest;

    private RfmAdServer(JSONObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ad_request", exchange -> {
            Map<String, String> form = parseForm(read(exchange.getRequestBody()));
            lastRequest = form;
            byte[] body;
            try {
                body = answer(form).toString().getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** Starts the server with the data file beside this source. */
    public static RfmAdServer start() throws Exception {
        File file = new File("stubs/servers/rfm-ads.json");
        return new RfmAdServer(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
    }

    /** The server name an ad request takes: "http://127.0.0.1:<port>/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public Map<String, String> lastRequest() {
        return lastRequest;
    }

    public void stop() {
        server.stop(0);
    }

    JSONObject answer(Map<String, String> form) throws JSONException {
        JSONObject pub = data.optJSONObject(String.valueOf(form.get("pub")));
        JSONArray ads = new JSONArray();
        JSONArray listed = pub == null ? null : pub.optJSONArray(String.valueOf(form.get("adtype")));
        for (int i = 0; listed != null && i < listed.length(); i++) {
            JSONObject ad = new JSONObject(listed.getJSONObject(i).toString());
            String content = ad.optString("adContent", null);
            if (content != null) {
                ad.put("adContent", content.replace("{{appid}}", String.valueOf(form.get("appid"))));
            }
            ads.put(ad);
        }
        return new JSONObject().put("ads", ads);
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return buf.toString("UTF-8");
    }
}
