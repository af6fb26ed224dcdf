/*
 * Converts PointOfInterestOpenStatus to and from its string value for Gson.
 */
package com.solbetor.mobile.garage.repository.entities

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.io.IOException

class PointOfInterestOpenStatusAdapter : TypeAdapter<PointOfInterestOpenStatus>() {

    @Throws(IOException::class)
    override fun read(jsonReader: JsonReader): PointOfInterestOpenStatus? {
        // JsonReader.nextString also takes a numeric token and returns it as text, so it reaches
        // the lookup and matches nothing.
        val value = jsonReader.nextString()
        // Unknown text yields null and does not throw.
        return PointOfInterestOpenStatus.findByValue(value.toString())
    }

    @Throws(IOException::class)
    override fun write(jsonWriter: JsonWriter, enumeration: PointOfInterestOpenStatus) {
        jsonWriter.value(enumeration.toString())
    }
}
