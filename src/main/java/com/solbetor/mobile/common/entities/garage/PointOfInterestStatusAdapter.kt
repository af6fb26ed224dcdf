/*
 * Lets Gson read and write PointOfInterestStatus by its wire string, such as "active", instead of
 * the constant name.
 */
package com.solbetor.mobile.common.entities.garage

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * Defines the 'Type Adapter' for [PointOfInterestStatus] enum type.
 */
class PointOfInterestStatusAdapter : TypeAdapter<PointOfInterestStatus>() {
    override fun read(jsonReader: JsonReader): PointOfInterestStatus? {
        val s = jsonReader.nextString()
        // Any string other than active, deleted or duplicate gives null.
        return PointOfInterestStatus.fromValue(s)
    }

    override fun write(jsonWriter: JsonWriter, enumeration: PointOfInterestStatus) {
        jsonWriter.value(enumeration.value)
    }
}
