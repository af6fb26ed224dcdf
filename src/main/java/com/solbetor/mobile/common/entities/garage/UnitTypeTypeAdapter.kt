/*
 * Makes Gson read and write UnitType as its bare lowercase string rather than as the constant
 * name.
 */
package com.solbetor.mobile.common.entities.garage

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.io.IOException

class UnitTypeTypeAdapter : TypeAdapter<UnitType>() {

    @Throws(IOException::class)
    override fun read(jsonReader: JsonReader): UnitType {
        val s = jsonReader.nextString()

        // An unknown string makes fromValue throw IllegalArgumentException, which is not the
        // declared IOException.
        return UnitType.fromValue(s)
    }

    @Throws(IOException::class)
    override fun write(jsonWriter: JsonWriter, enumeration: UnitType) {
        jsonWriter.value(enumeration.value)
    }
}
