// Local stand-in for the wallet's mobile-orchestration service (<api host>/mobile-orchestration/...), served by
// GbWebServer. The member is the one whose auth id the request's "Authorization: Bearer <id>" names; the wallets
// come from stubs/servers/wallet-data.json and change as the requests change them:
// GET wallet/status that member's wallet status (401 for an unknown member),
// DELETE wallet/programs/<type> unlinks that program (404 when it isn't linked),
// POST wallet/stepup {"password"} 204 when it is the member's password, else 401,
// POST wallet/stepup/reset 204, counting the reset emails asked for (resetsRequested);
// and the pay services (<api host>/payments/...): POST referrals/claim {"referralCode"} the referral that code
// makes (its referrer from "referralCodes"), 400 ReferralCodeInvalid for an unknown code.
package servers;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class WalletEndpoints {
    private final JsonObject wallets;
    private final JsonObject referralCodes;
    int resetsRequested;

    WalletEndpoints() throws IOException {
        File file = new File("stubs/servers/wallet-data.json");
        wallets = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("wallets");
        referralCodes = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("referralCodes");
    }

    void handle(HttpExchange exchange, String path, JsonElement body) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String member = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : "";
        JsonObject wallet = wallets.has(member) ? wallets.getAsJsonObject(member) : null;
        String[] parts = path.substring(path.indexOf('/', 1) + 1).split("/");
        String method = exchange.getRequestMethod();
        if (wallet == null) {
            send(exchange, 401, error("unknown member"));
        } else if (method.equals("GET") && path.endsWith("/wallet/status")) {
            JsonObject status = wallet.deepCopy();
            status.remove("password");
            send(exchange, 200, status);
        } else if (method.equals("DELETE") && parts.length == 3 && parts[1].equals("programs")) {
            boolean removed = wallet.has("programs") && wallet.getAsJsonArray("programs")
                    .remove(find(wallet, parts[2]));
            send(exchange, removed ? 204 : 404, removed ? null : error("program not linked"));
        } else if (method.equals("POST") && path.equals("/payments/referrals/claim")) {
            String code = body.getAsJsonObject().get("referralCode").getAsString().trim().toUpperCase();
            if (referralCodes.has(code)) {
                JsonObject referral = new JsonObject();
                referral.addProperty("code", code);
                referral.add("referrerName", referralCodes.get(code));
                send(exchange, 200, referral);
            } else {
                JsonObject invalid = error("That invite code is not valid");
                invalid.addProperty("errorCode", "ReferralCodeInvalid");
                send(exchange, 400, invalid);
            }
        } else if (method.equals("POST") && path.endsWith("/wallet/stepup")) {
            boolean match = body != null && body.getAsJsonObject().get("password").getAsString().equals(wallet.get("password").getAsString());
            send(exchange, match ? 204 : 401, match ? null : error("wrong password"));
        } else if (method.equals("POST") && path.endsWith("/wallet/stepup/reset")) {
            resetsRequested++;
            send(exchange, 204, null);
        } else {
            send(exchange, 404, error("unknown call " + method + " " + path));
        }
    }

    private static JsonElement find(JsonObject wallet, String type) {
        for (JsonElement program : wallet.getAsJsonArray("programs")) {
            if (program.getAsJsonObject().get("type").getAsString().equalsIgnoreCase(type)) return program;
        }
        return null;
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        return error;
    }

    private static void send(HttpExchange exchange, int code, JsonElement answer) throws IOException {
        byte[] bytes = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
