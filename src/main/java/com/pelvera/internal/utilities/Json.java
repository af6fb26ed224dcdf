/*
 * Keeps one shared Gson with a Date adapter for both directions, and converts by way of JSON text.
 * serialize turns an object into Gson text and parses it into an org.json type. deserialize and
 * deserializeList turn org.json values back into text for Gson. Failures in the parse steps become
 * the checked SerializationException, so callers handle a single type. serializeLocation builds
 * its object by hand from four Location getters rather than through Gson.
 */
package com.pelvera.internal.utilities;

import android.location.Location;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

/**
 * Maps the SDK's objects to JSON and back, field by field (field names are the JSON names; dates are
 * milliseconds).
 */
public final class Json {
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Date.class, (JsonSerializer<Date>) (date, type, context) -> new JsonPrimitive(date.getTime()))
            .registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, type, context) -> new Date(json.getAsLong()))
            .create();

    private Json() {
    }

    /** A JSONObject, or a JSONArray for collections. */
    public static Object serialize(Object object) throws SerializationException {
        String json = GSON.toJson(object);
        try {
            // The first character picks the type: "[" gives a JSONArray, anything else a
            // JSONObject. Gson writes a null object as null, which JSONObject cannot parse, so
            // that case ends in SerializationException.
            return json.startsWith("[") ? new JSONArray(json) : new JSONObject(json);
        } catch (JSONException | RuntimeException e) {
            throw new SerializationException("Cannot serialize " + object, e);
        }
    }

    public static <T> T deserialize(Class<T> type, JSONObject json) throws SerializationException {
        try {
            return GSON.fromJson(json.toString(), type);
        } catch (RuntimeException e) {
            throw new SerializationException("Cannot read " + type.getSimpleName(), e);
        }
    }

    /** A list of the given type (listType is the kind of list the caller holds). */
    public static <T> List<T> deserializeList(Class<? extends List> listType, Class<T> elementType, JSONArray json)
            throws SerializationException {
        try {
            // getParameterized builds a type such as ArrayList of the element class at runtime.
            // Without it, Gson would not know the element type from a plain Class and would not
            // build elements of that class.
            Type type = com.google.gson.reflect.TypeToken.getParameterized(listType, elementType).getType();
            return GSON.fromJson(json.toString(), type);
        } catch (RuntimeException e) {
            throw new SerializationException("Cannot read list of " + elementType.getSimpleName(), e);
        }
    }

    public static JSONObject serializeLocation(Location location) {
        JSONObject json = new JSONObject();
        try {
            json.put("latitude", location.getLatitude());
            json.put("longitude", location.getLongitude());
            // Accuracy is the Location's float accuracy in meters, and timestamp is
            // Location.getTime in milliseconds.
            json.put("accuracy", location.getAccuracy());
            json.put("timestamp", location.getTime());
        } catch (JSONException e) {
            // put rejects NaN or infinite numbers, and that surfaces here as an unchecked
            // IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
        return json;
    }
}
