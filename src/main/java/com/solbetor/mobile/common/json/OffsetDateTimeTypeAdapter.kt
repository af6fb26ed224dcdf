/*
 * Gson adapter for OffsetDateTime that writes and parses text with one formatter, which is the ISO
 * offset format unless another is passed. Reading turns a JSON null into null and otherwise
 * rewrites a trailing +0000 before parsing.
 */
package com.solbetor.mobile.common.json

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter

class OffsetDateTimeTypeAdapter(private val formatter: DateTimeFormatter? = DateTimeFormatter.ISO_OFFSET_DATE_TIME) :
    TypeAdapter<OffsetDateTime>() {

    override fun write(jsonWriter: JsonWriter, value: OffsetDateTime?) {
        if (value == null) jsonWriter.nullValue()
        else jsonWriter.value(formatter?.format(value))
    }

    override fun read(jsonReader: JsonReader): OffsetDateTime? {
        when (jsonReader.peek()) {
            JsonToken.NULL -> {
                jsonReader.nextNull()
                return null
            }
            else -> {
            }
        }
        var date = jsonReader.nextString()
        // The ISO offset format expects a colon inside an offset, so the five-character +0000
        // suffix is replaced by Z, which is the same zero offset.
        if (date.endsWith("+0000")) {
            date = date.substring(0, date.length - 5) + "Z"
        }
        return OffsetDateTime.parse(date, formatter!!)
    }
}
