/*
 * Converts SortPriorityEnum to and from its lowercase string value for Gson.
 */
package com.solbetor.mobile.garage.repository.entities

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.io.IOException

class SortPriorityEnumAdapter : TypeAdapter<SortPriorityEnum>() {

    @Throws(IOException::class)
    override fun read(jsonReader: JsonReader): SortPriorityEnum? {
        // JsonReader.nextString also takes a numeric token and returns it as text, and that text
        // matches no priority.
        val value = jsonReader.nextString()
        // An unknown priority gives null rather than an exception.
        return SortPriorityEnum.findByValue(value.toString())
    }

    @Throws(IOException::class)
    override fun write(jsonWriter: JsonWriter, enumeration: SortPriorityEnum) {
        jsonWriter.value(enumeration.toString())
    }
}
