/*
 * Converts LogStatusType to and from its lowercase JSON string for Gson.
 */
package com.solbetor.mobile.garage.repository.entities

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.io.IOException

class LogStatusTypeAdapter : TypeAdapter<LogStatusType>() {
    @Throws(IOException::class)
    override fun read(jsonReader: JsonReader): LogStatusType {
        // Text that fromValue rejects throws IllegalArgumentException out of read and stops the
        // parse.
        return LogStatusType.fromValue(jsonReader.nextString())
    }

    @Throws(IOException::class)
    override fun write(jsonWriter: JsonWriter, enumeration: LogStatusType) {
        jsonWriter.value(enumeration.toString())
    }
}
