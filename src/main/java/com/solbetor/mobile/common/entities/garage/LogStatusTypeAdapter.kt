/*
 * Reads and writes LogStatusType as its plain string value; reading an unknown string throws
 * IllegalArgumentException from fromValue.
 */
package com.solbetor.mobile.common.entities.garage

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class LogStatusTypeAdapter : TypeAdapter<LogStatusType>() {

    override fun read(jsonReader: JsonReader): LogStatusType {
        return LogStatusType.fromValue(jsonReader.nextString() )
    }

    override fun write(jsonWriter: JsonWriter, enumeration: LogStatusType) {
        jsonWriter.value(enumeration.value)
    }
}
