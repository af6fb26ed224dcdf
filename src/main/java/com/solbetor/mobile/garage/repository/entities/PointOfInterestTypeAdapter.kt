/*
 * Converts PointOfInterestType to and from its string value for Gson.
 */
package com.solbetor.mobile.garage.repository.entities

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.io.IOException

class PointOfInterestTypeAdapter : TypeAdapter<PointOfInterestType>() {
    @Throws(IOException::class)
    override fun read(jsonReader: JsonReader): PointOfInterestType {
        // Any value that fromValue rejects throws IllegalArgumentException out of read.
        return PointOfInterestType.fromValue(jsonReader.nextString())
    }

    @Throws(IOException::class)
    override fun write(jsonWriter: JsonWriter, enumeration: PointOfInterestType) {
        jsonWriter.value(enumeration.toString())
    }
}
