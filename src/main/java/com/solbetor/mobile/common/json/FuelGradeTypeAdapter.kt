/*
 * Gson adapter that stores a FuelGrade as its name string and turns that string back into a grade
 * through FuelGrade.fromName. JSON null maps to Kotlin null in both directions.
 */
package com.solbetor.mobile.common.json

import com.solbetor.mobile.common.entities.responses.moa.FuelGrade
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class FuelGradeTypeAdapter : TypeAdapter<FuelGrade>() {

    override fun write(jsonWriter: JsonWriter, value: FuelGrade?) {
        if (value == null) jsonWriter.nullValue()
        else jsonWriter.value(value.name)
    }

    override fun read(jsonReader: JsonReader): FuelGrade? {
        // A JSON null has to be consumed with nextNull so the reader moves past it.
        return when (jsonReader.peek()) {
            JsonToken.NULL -> {
                jsonReader.nextNull()
                null
            }
            else -> FuelGrade.fromName(jsonReader.nextString())
        }
    }
}
