package com.solbetor.mobile.webservices.simplewebservices.queries;

import android.net.Uri;
import android.util.Log;

import com.solbetor.mobile.common.DataManagerDelegate;
import android.location.Location;
import com.solbetor.mobile.common.json.GsonInstances;
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.MalformedURLException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A v2/v3 web-service call: a subclass builds its request; this runs it and reads the reply, a
 * ResponseMessage whose payload has the subclass's response type.
 */
public abstract class BaseQuery<RESPONSE> {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();

    protected final DataManagerDelegate dataManagerDelegate;
    protected Location location;

    public BaseQuery(DataManagerDelegate dataManagerDelegate) {
        this(dataManagerDelegate, null);
    }

    public BaseQuery(DataManagerDelegate dataManagerDelegate, Location location) {
        this.dataManagerDelegate = dataManagerDelegate;
        this.location = location;
    }

    protected abstract Type getResponseType();

    /** The request to send; a query builds it here or in buildRequest. */
    protected Request getRequest() throws MalformedURLException {
        return buildRequest();
    }

    protected Request buildRequest() throws MalformedURLException {
        throw new IllegalStateException(getClass().getSimpleName() + " builds no request");
    }

    protected abstract Uri.Builder formUrl(String... components);

    protected Uri.Builder buildUri(String... components) {
        return formUrl(components);
    }

    protected Uri.Builder createUriBuilder(String... components) {
        return formUrl(components);
    }

    protected int setWebServiceVersion() {
        return 1;
    }

    /** The text a request's key is made from; each kind of query says what it holds. */
    protected String getUnhashedKey() {
        return "";
    }

    /** The response the fake server gives for this query, if one was chosen. */
    public ResponseMessage getMockResponseMessage() {
        return null;
    }

    /** The request's key: the SHA-256 of getUnhashedKey, in hex. */
    protected String getKey() {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("SHA-256").digest(getUnhashedKey().getBytes(java.nio.charset.StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            return "";
        }
    }

    protected Request newHttpGetRequest(String url) {
        return new Request.Builder().url(url).get().build();
    }

    protected static Request newHttpPostRequest(String url, String json) {
        return new Request.Builder().url(url).post(RequestBody.create(json, JSON)).build();
    }

    protected Request buildGetRequest(String url) {
        return newHttpGetRequest(url);
    }

    protected Request createRequest(String url) {
        return newHttpGetRequest(url);
    }

    protected Request buildPostRequest(String url, String json) {
        return newHttpPostRequest(url, json);
    }

    protected Request createRequestWithBody(String url, String json) {
        return newHttpPostRequest(url, json);
    }

    protected Request newHttpDeleteRequest(String url, String json) {
        return new Request.Builder().url(url).delete(RequestBody.create(json, JSON)).build();
    }

    protected Request buildDeleteRequest(String url, String json) {
        return newHttpDeleteRequest(url, json);
    }

    /** The older v3 favourites' adding is a PUT (as the members API's; its removal a DELETE). */
    protected Request buildPutRequest(String url, String json) {
        return new Request.Builder().url(url).put(RequestBody.create(json, JSON)).build();
    }

    protected String payloadToJson(Object payload, Type type) {
        return GsonInstances.gson.toJson(payload, type);
    }

    protected String createRequestBody(Object payload, Type type) {
        return payloadToJson(payload, type);
    }

    protected String serializeRequest(Object payload, Type type) {
        return payloadToJson(payload, type);
    }

    protected void log(String message) {
        Log.d(getClass().getSimpleName(), message);
    }

    /**
     * Runs the request and reads the reply; while the fake server is on, a chosen fake response is
     * given instead. Null when the reply has no body.
     */
    @SuppressWarnings("unchecked")
    public ResponseMessage<RESPONSE> getResponseObject() throws IOException {
        ResponseMessage mock = getMockResponseMessage();
        if (mock != null && dataManagerDelegate.isFakeServerEnabled()) {
            return (ResponseMessage<RESPONSE>) mock;
        }
        try (Response response = CLIENT.newCall(getRequest()).execute()) {
            ResponseBody body = response.body();
            return body == null ? null : GsonInstances.gson.fromJson(body.charStream(), getResponseType());
        }
    }
}
