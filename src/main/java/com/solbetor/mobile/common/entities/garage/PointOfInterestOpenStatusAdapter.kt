/*
 * Lets Gson read and write PointOfInterestOpenStatus as its lowercase wire string instead of the
 * constant name.
 */
package com.solbetor.mobile.common.entities.garage

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * Defines the 'Type Adapter' for [PointOfInterestOpenStatus] enum type.
 */
class PointOfInterestOpenStatusAdapter : TypeAdapter<PointOfInterestOpenStatus>() {
    override fun read(jsonReader: JsonReader): PointOfInterestOpenStatus? {
        val s = jsonReader.nextString()
        // A string that matches no value, such as "unknown", gives null rather than an exception.
        return PointOfInterestOpenStatus.fromValue(s.toString())
    }

    override fun write(jsonWriter: JsonWriter, enumeration: PointOfInterestOpenStatus) {
        jsonWriter.value(enumeration.value)
    }
}
