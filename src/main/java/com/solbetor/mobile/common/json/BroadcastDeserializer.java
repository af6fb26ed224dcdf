/*
 * Gson deserializer that picks the concrete broadcast class from the numeric BroadcastType field.
 * It hands the same JSON to the context bound to the chosen class.
 */
package com.solbetor.mobile.common.json;

import com.solbetor.mobile.common.entities.BaseBroadcast;
import com.solbetor.mobile.common.entities.Broadcast;
import com.solbetor.mobile.common.entities.GasPriceHikeBroadcast;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class BroadcastDeserializer implements JsonDeserializer<BaseBroadcast> {
    @Override
    public Broadcast deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        final JsonObject object = json.getAsJsonObject();
        // BroadcastType must be present and readable as an int, such as 2 or "2". If the field is
        // missing, elementType is null and getAsInt throws.
        final JsonElement elementType = object.get("BroadcastType");
        // broadcast type 2 is a gas price hike
        if (elementType.getAsInt() == 2) {
            return context.deserialize(json, GasPriceHikeBroadcast.class);
        } else {
            return context.deserialize(json, Broadcast.class);
        }
    }
}
