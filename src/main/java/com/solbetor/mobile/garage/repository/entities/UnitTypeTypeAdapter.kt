/*
 * Converts UnitType to and from its lowercase string value for Gson.
 */
package com.solbetor.mobile.garage.repository.entities

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.io.IOException

class UnitTypeTypeAdapter : TypeAdapter<UnitType>() {
    @Throws(IOException::class)
    override fun read(jsonReader: JsonReader): UnitType {
        // Unknown unit text throws IllegalArgumentException out of read and stops the parse.
        return UnitType.fromValue(jsonReader.nextString())
    }

    @Throws(IOException::class)
    override fun write(jsonWriter: JsonWriter, enumeration: UnitType) {
        jsonWriter.value(enumeration.toString())
    }
}
