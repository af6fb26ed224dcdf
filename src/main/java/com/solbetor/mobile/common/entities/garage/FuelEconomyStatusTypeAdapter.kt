/*
 * Lets Gson read FuelEconomyStatus from its JSON string through fromValue, which throws on unknown
 * text, and write it back as value.
 */
package com.solbetor.mobile.common.entities.garage

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class FuelEconomyStatusTypeAdapter : TypeAdapter<FuelEconomyStatus>() {
    override fun read(jsonReader: JsonReader): FuelEconomyStatus {
        return FuelEconomyStatus.fromValue(jsonReader.nextString())
    }

    override fun write(jsonWriter: JsonWriter, enumeration: FuelEconomyStatus) {
        jsonWriter.value(enumeration.value)
    }
}
