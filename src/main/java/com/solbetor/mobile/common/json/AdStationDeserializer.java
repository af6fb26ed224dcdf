/*
 * Gson deserializer that picks the concrete class from the JSON object's "__type" field. When that
 * field equals AdStation.STATION_PIN it hands the object to the context as AdStationPin; any other
 * value goes to the context as plain AdStation.
 */
package com.solbetor.mobile.common.json;

import com.solbetor.mobile.common.entities.AdStation;
import com.solbetor.mobile.common.entities.AdStationPin;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class AdStationDeserializer implements JsonDeserializer<AdStation> {
    @Override
    public AdStation deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // The input must be a JSON object with a "__type" entry. If the entry is absent, get
        // returns null and the next line throws.
        final JsonElement elementType = json.getAsJsonObject().get("__type");
        if (elementType.getAsString().equals(AdStation.STATION_PIN)) {
            return context.deserialize(json, AdStationPin.class);
        } else {
            return context.deserialize(json, AdStation.class);
        }
    }
}
