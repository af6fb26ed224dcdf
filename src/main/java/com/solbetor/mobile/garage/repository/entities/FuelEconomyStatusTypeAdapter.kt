/*
 * Serializes FuelEconomyStatus to its string value and parses it back through fromValue.
 */
package com.solbetor.mobile.garage.repository.entities

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.io.IOException

class FuelEconomyStatusTypeAdapter : TypeAdapter<FuelEconomyStatus>() {
    @Throws(IOException::class)
    override fun read(jsonReader: JsonReader): FuelEconomyStatus {
        // An unknown status makes IllegalArgumentException escape from read, so the whole Gson
        // parse fails.
        return FuelEconomyStatus.fromValue(jsonReader.nextString())
    }

    @Throws(IOException::class)
    override fun write(jsonWriter: JsonWriter, enumeration: FuelEconomyStatus) {
        jsonWriter.value(enumeration.toString())
    }
}
