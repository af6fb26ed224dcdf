/*
 * Serializes OdometerUnitType as its short code and parses it back with the case-insensitive
 * fromValue.
 */
package com.solbetor.mobile.garage.repository.entities

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.io.IOException

class OdometerUnitTypeAdapter : TypeAdapter<OdometerUnitType>() {
    @Throws(IOException::class)
    override fun read(jsonReader: JsonReader): OdometerUnitType {
        // "MI" parses to MILES, and text that is not a unit code throws IllegalArgumentException.
        return OdometerUnitType.fromValue(jsonReader.nextString())
    }

    @Throws(IOException::class)
    override fun write(jsonWriter: JsonWriter, enumeration: OdometerUnitType) {
        jsonWriter.value(enumeration.toString())
    }
}
