/*
 * Gson adapter that reads a station brand type from a JSON integer through
 * StationBrandType.fromInt and writes the enum back as its type value.
 */
package com.solbetor.mobile.common.entities

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class StationBrandTypeAdapter : TypeAdapter<StationBrandType>() {
    override fun read(jsonReader: JsonReader): StationBrandType? {
        val brandTypeInt = jsonReader.nextInt()
        return StationBrandType.fromInt(brandTypeInt)
    }

    override fun write(jsonWriter: JsonWriter, enumeration: StationBrandType) {
        jsonWriter.value(enumeration.type)
    }
}
