// Local stand-in for the driving engine's trip service (POST <base>/drivingbehavior/v3/data, the remote configuration's
// tripSummary endpoint), on 127.0.0.1 for the tests (the system property selrator.engine.url points the engine at it).
// It takes a trip summary sent with a bearer token and the user's id (401 without them, 400 for a body that is no trip
// with its GPS trail), keeps it, and answers 201 with the trip's id and the number of GPS points it got.
// Heartbeats (POST <base>/drivingbehavior/heartbeat/v1/mobileHeartbeatDataUpload, the heartbeat endpoint): a HEARTBEAT
// protobuf message of type MB-DE-HB-MSG0001 sent with a bearer token and the user's id, kept; answered 200 with the
// device id and event time it carried (400 for a body that is no heartbeat message).
// The remote configuration (GET <base>/mobileconfigservice/v1/config): the configuration of the organisation the request
// names (header orgId) from driving-engine-config.json, sent with a bearer token (401 without, 404 for an unknown one).
// Collision payloads (POST <base>/drivingbehavior/v3/mobileIntraTripDataUpload, the events endpoint): a common event
// payload (its packet metadata, and its event summary naming the trip, the event and its type, as the eventType header
// does) sent with a bearer token and the user's id, kept; answered 202 with the event's id (400 for another body).
package servers;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import com.google.protobuf.InvalidProtocolBufferException;
import com.selrator.protobuf.HEARTBEAT.HEARTBEATMESSAGE;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DrivingEngineServer {
    private final HttpServer server;
    private final List<JSONObject> trips = Collections.synchronizedList(new ArrayList<>());
    private final List<HEARTBEATMESSAGE> heartbeats = Collections.synchronizedList(new ArrayList<>());
    private final List<JSONObject> collisionPayloads = Collections.synchronizedList(new ArrayList<>());
    private final List<Headers> configRequests = Collections.synchronizedList(new ArrayList<>());
    private final JSONObject configs;

    private DrivingEngineServer() throws IOException {
        try {
            configs = new JSONObject(new String(Files.readAllBytes(new File("stubs/servers/driving-engine-config.json").toPath()),
                    StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("driving-engine-config.json", e);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/drivingbehavior/v3/data", this::tripSummary);
        server.createContext("/drivingbehavior/heartbeat/v1/mobileHeartbeatDataUpload", this::heartbeat);
        server.createContext("/mobileconfigservice/v1/config", this::config);
        server.createContext("/drivingbehavior/v3/mobileIntraTripDataUpload", this::collisionPayload);
        server.start();
    }

    public static DrivingEngineServer start() throws IOException {
        return new DrivingEngineServer();
    }

    /** The domain the engine's selrator.engine.url setting takes. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The trip summaries taken so far, each with the user id it was sent for (key "sentBy"). */
    public List<JSONObject> trips() {
        synchronized (trips) {
            return new ArrayList<>(trips);
        }
    }

    /** The heartbeat messages taken so far. */
    public List<HEARTBEATMESSAGE> heartbeats() {
        synchronized (heartbeats) {
            return new ArrayList<>(heartbeats);
        }
    }

    /** The collision payloads taken so far. */
    public List<JSONObject> collisionPayloads() {
        synchronized (collisionPayloads) {
            return new ArrayList<>(collisionPayloads);
        }
    }

    /** The headers of each configuration request answered so far. */
    public List<Headers> configRequests() {
        synchronized (configRequests) {
            return new ArrayList<>(configRequests);
        }
    }

    public void stop() {
        server.stop(0);
    }

    /** A request that isn't a POST, or comes with no driver (bearer token and user id), is answered 405 or 401. */
    private static boolean refused(HttpExchange exchange, String what) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            PilgrimServer.send(exchange, 405, "{\"error\":\"POST a " + what + "\"}");
            return true;
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String userId = exchange.getRequestHeaders().getFirst("userId");
        if (auth == null || !auth.startsWith("Bearer ") || auth.length() == 7 || userId == null || userId.isEmpty()) {
            PilgrimServer.send(exchange, 401, "{\"error\":\"no driver\"}");
            return true;
        }
        return false;
    }

    private void tripSummary(HttpExchange exchange) throws IOException {
        if (refused(exchange, "trip summary")) return;
        String userId = exchange.getRequestHeaders().getFirst("userId");
        try {
            JSONObject trip = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String tripId = trip.getString("tripID");
            int points = trip.getJSONArray("gpsTrailArray").length();
            trips.add(trip.put("sentBy", userId));
            PilgrimServer.send(exchange, 201, new JSONObject().put("tripId", tripId).put("gpsPoints", points).toString());
        } catch (JSONException e) {
            PilgrimServer.send(exchange, 400, "{\"error\":\"not a trip summary\"}");
        }
    }

    private void heartbeat(HttpExchange exchange) throws IOException {
        if (refused(exchange, "heartbeat")) return;
        if (!"MB-DE-HB-MSG0001".equals(exchange.getRequestHeaders().getFirst("messageTypeId"))) {
            PilgrimServer.send(exchange, 400, "{\"error\":\"not a heartbeat message type\"}");
            return;
        }
        try {
            HEARTBEATMESSAGE message = HEARTBEATMESSAGE.parseFrom(exchange.getRequestBody().readAllBytes());
            if (!message.hasPacketMetaData() || !message.hasEventSummary()) {
                PilgrimServer.send(exchange, 400, "{\"error\":\"not a heartbeat\"}");
                return;
            }
            heartbeats.add(message);
            PilgrimServer.send(exchange, 200, new JSONObject()
                    .put("deviceId", message.getPacketMetaData().getDeviceId())
                    .put("eventTs", message.getEventSummary().getEventTs()).toString());
        } catch (InvalidProtocolBufferException | JSONException e) {
            PilgrimServer.send(exchange, 400, "{\"error\":\"not a heartbeat\"}");
        }
    }

    private void collisionPayload(HttpExchange exchange) throws IOException {
        if (refused(exchange, "collision payload")) return;
        try {
            JSONObject payload = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONObject summary = payload.getJSONObject("eventSummary");
            String eventType = String.valueOf(summary.getInt("eventType"));
            if (!payload.has("packetMetaData") || !eventType.equals(exchange.getRequestHeaders().getFirst("eventType"))
                    || summary.getString("tripId").isEmpty()) {
                PilgrimServer.send(exchange, 400, "{\"error\":\"not a collision payload\"}");
                return;
            }
            collisionPayloads.add(payload);
            PilgrimServer.send(exchange, 202, new JSONObject().put("eventId", summary.getString("eventId")).toString());
        } catch (JSONException e) {
            PilgrimServer.send(exchange, 400, "{\"error\":\"not a collision payload\"}");
        }
    }

    private void config(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String orgId = exchange.getRequestHeaders().getFirst("orgId");
        if (!"GET".equals(exchange.getRequestMethod())) {
            PilgrimServer.send(exchange, 405, "{\"error\":\"GET the configuration\"}");
        } else if (auth == null || !auth.startsWith("Bearer ") || auth.length() == 7) {
            PilgrimServer.send(exchange, 401, "{\"error\":\"no token\"}");
        } else if (orgId == null || !configs.has(orgId)) {
            PilgrimServer.send(exchange, 404, "{\"error\":\"no configuration for this organisation\"}");
        } else {
            Headers headers = new Headers();
            headers.putAll(exchange.getRequestHeaders());
            configRequests.add(headers);
            PilgrimServer.send(exchange, 200, configs.optJSONObject(orgId).toString());
        }
    }
}
