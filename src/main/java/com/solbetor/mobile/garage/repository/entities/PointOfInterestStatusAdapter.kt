/*
 * Converts PointOfInterestStatus to and from its string value for Gson.
 */
package com.solbetor.mobile.garage.repository.entities

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.io.IOException

class PointOfInterestStatusAdapter : TypeAdapter<PointOfInterestStatus>() {
    @Throws(IOException::class)
    override fun read(jsonReader: JsonReader): PointOfInterestStatus? {
        // Unrecognized text gives null instead of an exception, so parsing continues with a null
        // status.
        return PointOfInterestStatus.findByValue(jsonReader.nextString())
    }

    @Throws(IOException::class)
    override fun write(jsonWriter: JsonWriter, enumeration: PointOfInterestStatus) {
        jsonWriter.value(enumeration.toString())
    }
}
