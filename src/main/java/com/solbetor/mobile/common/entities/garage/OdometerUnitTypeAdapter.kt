/*
 * Gson adapter that writes a unit as its code string and reads it back through fromValue, so an
 * unrecognized code throws during parsing.
 */
package com.solbetor.mobile.common.entities.garage

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class OdometerUnitTypeAdapter : TypeAdapter<OdometerUnitType>() {
    override fun read(jsonReader: JsonReader): OdometerUnitType =
        OdometerUnitType.fromValue(jsonReader.nextString())

    override fun write(jsonWriter: JsonWriter, enumeration: OdometerUnitType) {
        jsonWriter.value(enumeration.value)
    }
}
